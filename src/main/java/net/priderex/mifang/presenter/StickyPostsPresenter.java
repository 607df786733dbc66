/*
 * Fetches one page of a tag's posts of the fixed type "sticky" and passes it to the view, either
 * as a later page or as a fresh first page. Both methods follow the same flow. When checkNetwork
 * returns null, the view shows empty; otherwise the request runs on the io scheduler and the
 * result reaches the view on the main thread. The two methods differ only in the page they request
 * and the flag they give showPosts.
 */
package net.priderex.mifang.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import net.priderex.mifang.R;
import net.priderex.mifang.api.ServiceApi;
import net.priderex.mifang.app.AppContext;
import net.priderex.mifang.base.logic.BasePresenter;
import net.priderex.mifang.bean.PostListBean;
import net.priderex.mifang.contract.PostListContract;
import net.priderex.mifang.ui.fragment.AllPostsFragment;
import net.priderex.mifang.util.Logger;

import rx.Observable;
import rx.Subscriber;

/**
 * Loads tag posts from the "sticky" template pages and hands them to the view. Each response
 * overwrites posts, so the field holds only the latest page.
 */
public class StickyPostsPresenter extends BasePresenter<PostListContract.PostListView> {

    private PostListContract.PostListView view;
    private Context context;

    /**
     * Written by both callbacks on the main thread; each callback passes it straight to the view.
     */
    private List<PostListBean.DataBean> posts;

    public StickyPostsPresenter(PostListContract.PostListView view) {
        this.view = view;
        context = view.getActivity();
    }

    /**
     * 获取帖子
     * @param page 页
     * @param pageSize 条数
     * @param id 标签id
     */
    public void loadPostsPage(int page, int pageSize, String id){
        // A null from checkNetwork means no request is made: the view is shown empty and nothing
        // is subscribed.
        Observable<JSONObject> observable = checkNetwork(ServiceApi.getPostList(page, pageSize, id, "sticky"));
        if (observable == null) {
            view.showEmpty();
        } else {
            addSubscription(observable.subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<JSONObject>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.error("Error",e.getMessage());

                            // Errors and responses with success false both show empty with the
                            // same long toast, so the view cannot tell them apart.
                            view.showEmpty();
                            AppContext.showLongToast(R.string.fwqfmqshzs);
                        }

                        @Override
                        public void onNext(JSONObject jsonObject) {
                            // The response must carry a "success" flag; a missing one unboxes null
                            // here and throws.
                            if (jsonObject.getBoolean("success")) {
                                // toJavaObject maps the whole response onto PostListBean, and only
                                // its data list is kept.
                                posts = jsonObject.toJavaObject(PostListBean.class).data;

                                // A full page means more may follow, so the last argument is
                                // false; a shorter or null list marks the end. With a pageSize of
                                // 10, 10 items give false and 7 give true. The count is compared
                                // with AllPostsFragment.pageSize, not the pageSize argument.
                                if (posts != null&&posts.size() >= AllPostsFragment.pageSize) {

                                    // loadPostsPage passes true as the second argument and
                                    // loadPosts passes false; otherwise the two handle
                                    // responses the same way.
                                    view.showPosts(posts, true, false);
                                } else {

                                    // A null posts list also reaches the view here.
                                    view.showPosts(posts, true, true);
                                }

                            } else {
                                view.showEmpty();
                                AppContext.showLongToast(R.string.fwqfmqshzs);
                            }
                        }
                    }));
        }
    }

    /**
     * 获取帖子
     * @param pageSize 条数
     * @param id 标签id
     */
    public void loadPosts(int pageSize, String id){
        // Always asks for page 1, so the view gets false as the second argument of showPosts.
        Observable<JSONObject> observable = checkNetwork(ServiceApi.getPostList(1, pageSize, id, "sticky"));
        if (observable == null) {
            view.showEmpty();
        } else {
            addSubscription(observable.subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<JSONObject>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.error("Error",e.getMessage());
                            view.showEmpty();
                            AppContext.showLongToast(R.string.fwqfmqshzs);
                        }

                        @Override
                        public void onNext(JSONObject jsonObject) {
                            if (jsonObject.getBoolean("success")) {
                                posts = jsonObject.toJavaObject(PostListBean.class).data;

                                // Same end-of-list test as loadPostsPage: if
                                // AllPostsFragment.pageSize is 10, a first page of 3 posts gives
                                // true as the last argument.
                                if (posts != null&&posts.size() >= AllPostsFragment.pageSize) {

                                    view.showPosts(posts, false, false);

                                } else {

                                    view.showPosts(posts, false, true);
                                }

                            } else {
                                // A first page with success false also shows empty, rather than
                                // passing an empty list through showPosts.
                                view.showEmpty();
                                AppContext.showLongToast(R.string.fwqfmqshzs);
                            }
                        }
                    }));
        }
    }

}
