/*
 * Loads the current member's published posts page by page and deletes single posts, reporting
 * results to a MemberPostListView. Each call sends the memberId stored in preferences, or "0",
 * runs on an io thread, delivers on the main thread and registers through addSubscription. An
 * unsuccessful response first passes the server's "error-code" to handleAuthError and then reports
 * failure; a transport error only logs and shows a toast.
 */
package net.priderex.mifang.presenter;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import net.priderex.mifang.R;
import net.priderex.mifang.api.ServiceApi;
import net.priderex.mifang.app.AppContext;
import net.priderex.mifang.base.logic.BasePresenter;
import net.priderex.mifang.bean.MemberPostBean;
import net.priderex.mifang.ui.activity.mine.PublishPostsActivity;
import net.priderex.mifang.util.Logger;
import net.priderex.mifang.contract.MemberPostListContract.MemberPostListView;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * ClassName: MemberPostPresenter
 * 描述: 我的发表（加载、删除）
 */

public class MemberPostPresenter extends BasePresenter<MemberPostListView> {

    /**
     * Holds the most recent page only; each successful load replaces it.
     */
    private List<MemberPostBean.DataBean> memberPosts;
    private MemberPostListView view;
    private Context context;


    public MemberPostPresenter(MemberPostListView view){
        this.view = view;
        this.context = view.getActivity();
    }

    /**
     * 加载我的发表第一页
     * @param pageSize
     */
    public void loadMemberPosts(final int pageSize) {
        // Always page 1; when checkNetwork gives null nothing is subscribed and the view is not
        // told.
        Observable<JSONObject> observable = checkNetwork(ServiceApi.getMemberPost(1,pageSize,AppContext.getPrefString("memberId","0")));
        if (observable != null)
            addSubscription(observable
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<JSONObject>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.error("Error", e.getMessage());
                            AppContext.showToast(R.string.fwqfmqshzs);
                        }

                        @Override
                        public void onNext(JSONObject json) {
                            // Only the first-page load logs the whole raw response.
                            Log.i("JSON", "onNext: "+json.toString());
                            if (json.getBoolean("success")) {
                                // The response is converted through MemberPostBean and only its
                                // data list is kept.
                                memberPosts = json.toJavaObject(MemberPostBean.class).data;

                                // A page counts as full by comparing with
                                // PublishPostsActivity.pageSize rather than the pageSize argument.
                                // For example, if that size were 10, exactly 10 posts give a last
                                // flag of false, while 9 posts or a null list give true.
                                if (memberPosts != null && memberPosts.size() >= PublishPostsActivity.pageSize) {
                                    view.showMemberPosts(memberPosts, false, false);
                                } else
                                    view.showMemberPosts(memberPosts, false, true);
                            } else {
                                // handleAuthError runs before showLoadFailed, so the view sees the
                                // error code before it enters the failure state.
                                view.handleAuthError(json.getInteger("error-code"));
                                view.showLoadFailed();
                            }
                        }
                    })
            );

    }

    /*
    *上拉加载更多我的发表
    * */
    public void loadMemberPostsPage(int page,final int pageSize) {
        // pageSize only goes into the request; the full-page test below uses
        // PublishPostsActivity.pageSize.
        Observable<JSONObject> observable = checkNetwork(ServiceApi.getMemberPost(page,pageSize,AppContext.getPrefString("memberId","0")));
        if (observable != null)
            addSubscription(observable
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<JSONObject>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.error("Error", e.getMessage());
                            AppContext.showToast(R.string.fwqfmqshzs);
                        }

                        @Override
                        public void onNext(JSONObject json) {
                            if (json.getBoolean("success")) {
                                memberPosts = json.toJavaObject(MemberPostBean.class).data;

                                if (memberPosts != null && memberPosts.size() >= PublishPostsActivity.pageSize) {
                                    // Later pages pass true as the second flag, where the
                                    // first-page load passes false.
                                    view.showMemberPosts(memberPosts, true, false);
                                } else
                                    view.showMemberPosts(memberPosts, true, true);
                            } else {
                                view.handleAuthError(json.getInteger("error-code"));
                                view.showLoadFailed();
                            }
                        }
                    })
            );

    }

    /*
    *删除已发表的文章
    * */
    public void deletePost(final String id) {
        // Deletion goes through deleteMemberPost with the post id and the stored memberId ("0" if
        // none).
        Observable<JSONObject> observable = checkNetwork(ServiceApi.deleteMemberPost(id,AppContext.getPrefString("memberId","0")));
        // Without a network connection nothing is sent and the view is not told.
        if (observable != null)
            addSubscription(observable
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<JSONObject>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.error("Error", e.getMessage());
                            AppContext.showToast(R.string.fwqfmqshzs);
                        }

                        @Override
                        public void onNext(JSONObject json) {
                            if (json.getBoolean("success")) {
                                //删除成功事件
                                view.showDeleted();
                            } else {
                                // The same order as the load methods: handleAuthError first, then
                                // the failure callback, here showDeleteFailed.
                                view.handleAuthError(json.getInteger("error-code"));
                                view.showDeleteFailed();
                            }
                        }
                    })
            );

    }
}
