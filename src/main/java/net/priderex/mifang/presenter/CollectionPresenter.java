/*
 * Fetches the signed-in member's post list page by page and removes a post from the member's
 * collection, reporting each result to a MemberPostView. Each method builds a ServiceApi request
 * with the member id read from the "memberId" preference (default "0") and passes it to
 * checkNetwork. It subscribes only when that returns a non-null Observable; work runs on the io
 * scheduler and results arrive on the Android main thread. Subscriptions are handed to
 * addSubscription from BasePresenter. Only the two list methods write the posts field, and each
 * overwrites it with the latest page.
 */
package net.priderex.mifang.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import net.priderex.mifang.R;
import net.priderex.mifang.api.ServiceApi;
import net.priderex.mifang.app.AppContext;
import net.priderex.mifang.base.logic.BasePresenter;
import net.priderex.mifang.bean.MemberPostBean;
import net.priderex.mifang.contract.MemberPostContract;
import net.priderex.mifang.ui.activity.mine.PublishPostsActivity;
import net.priderex.mifang.ui.fragment.CollectionPostFragment;
import net.priderex.mifang.util.Logger;

import rx.Observable;
import rx.Subscriber;

public class CollectionPresenter extends BasePresenter<MemberPostContract.MemberPostView> {

    /**
     * Kept from the constructor and used by every callback; context is read once from
     * view.getActivity() at construction.
     */
    private MemberPostContract.MemberPostView view;
    private Context context;

    /**
     * Holds only the most recent page returned by a list request; each successful response
     * replaces it rather than appending to it.
     */
    private List<MemberPostBean.DataBean> posts;

    public CollectionPresenter(MemberPostContract.MemberPostView view) {
        this.view = view;
        context = view.getActivity();
    }

    /**
     * 获取个人的帖子
     * @param pageSize 条数
     */
    public void loadMemberPosts(int pageSize) {
        // Always asks for page 1. When checkNetwork returns null no subscriber is attached and the
        // view receives no callback at all.
        Observable<JSONObject> observable = checkNetwork(ServiceApi.getMemberPostLinkList(1,pageSize,AppContext.getPrefString("memberId", "0")));

        if (observable != null) {
            addSubscription(observable.subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<JSONObject>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.error("Error",e.getMessage());
                            // Network or parse errors are only logged and toasted; the view gets
                            // no callback, so nothing here tells it the load ended.
                            AppContext.showToast(R.string.fwqfmqshzs);
                        }

                        @Override
                        public void onNext(JSONObject jsonObject) {
                            if (jsonObject.getBoolean("success")) {
                                // data may be null, and that case falls through to the else branch
                                // below.
                                posts = jsonObject.toJavaObject(MemberPostBean.class).data;

                                // The full-page test uses CollectionPostFragment.pageSize, not the
                                // pageSize argument. Example: with that constant at 10, a page of
                                // 10 posts gives showMemberPosts(posts, false, false), while 7
                                // posts or null give a true third flag; the second flag is always
                                // false for this first-page load.
                                if (posts != null&&posts.size() >= CollectionPostFragment.pageSize) {
                                    view.showMemberPosts(posts, false, false);
                                } else {
                                    view.showMemberPosts(posts, false, true);
                                }

                            } else {
                                // A response whose "success" is false calls showNoMore and nothing
                                // else; posts keeps its previous value.
                                view.showNoMore();
                            }
                        }
                    }));
        }
    }

    /**
     * 获取个人的帖子
     * @param page 页面
     * @param pageSize 条数
     */
    public void loadMemberPostsPage(int page, int pageSize) {
        // Same request as loadMemberPosts but for any page; the callbacks differ only in passing
        // true as the second flag and in comparing against PublishPostsActivity.pageSize.
        Observable<JSONObject> observable = checkNetwork(ServiceApi.getMemberPostLinkList(page,pageSize,AppContext.getPrefString("memberId", "0")));

        if (observable != null) {
            addSubscription(observable.subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<JSONObject>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.error("Error",e.getMessage());
                            AppContext.showToast(R.string.fwqfmqshzs);
                        }

                        @Override
                        public void onNext(JSONObject jsonObject) {
                            if (jsonObject.getBoolean("success")) {
                                posts = jsonObject.toJavaObject(MemberPostBean.class).data;

                                // Example: with PublishPostsActivity.pageSize at 10 and page 3
                                // returning 4 posts, the call is showMemberPosts(posts, true,
                                // true).
                                if (posts != null&&posts.size() >= PublishPostsActivity.pageSize) {
                                    view.showMemberPosts(posts, true, false);
                                } else {
                                    view.showMemberPosts(posts, true, true);
                                }

                            } else {
                                view.showNoMore();
                            }
                        }
                    }));
        }
    }


    /**
     *
     * 删除收藏帖子
     * */
    public void deletePost(String postId){
        // Sends the collection flag as false for this post and member; postId is passed through as
        // given.
        Observable<JSONObject> observable = checkNetwork(ServiceApi.setPostCollection(postId, AppContext.getPrefString("memberId", "0"),false));
        if (observable != null) {
            addSubscription(observable.subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Subscriber<JSONObject>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    Logger.error("Error",e.getMessage());
                    AppContext.showToast(R.string.fwqfmqshzs);
                }

                @Override
                public void onNext(JSONObject object) {
                    if(object.getBoolean("success")){
                        // On success only showRemoved is called; the local posts field is left
                        // unchanged.
                        view.showRemoved();
                    }else{
                        // On failure the server's "error-code" value is passed to handleAuthError
                        // before showRemoveFailed.
                        view.handleAuthError(object.getInteger("error-code"));
                        view.showRemoveFailed();
                    }
                }
            }));
        }
    }


}
