/*
 * Fetches pages of a post feed filtered by a template id and the "cream" type, and hands each page
 * to a PostFeedView. Both load methods build the request, stop silently when checkNetwork gives
 * null, then run it on an io thread, deliver on the Android main thread and register the
 * subscription through addSubscription. They decide the last-page flag the same way and differ
 * only in the page they request and the second flag they pass to showFeed.
 */
package net.priderex.mifang.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import net.priderex.mifang.api.ServiceApi;
import net.priderex.mifang.base.logic.BasePresenter;
import net.priderex.mifang.bean.PostListBean;
import net.priderex.mifang.contract.PostFeedContract.PostFeedView;
import net.priderex.mifang.ui.fragment.CreamPostsFragment;
import net.priderex.mifang.util.Logger;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads posts of the "cream" template type for one template id.
 */
public class CreamPostsPresenter extends BasePresenter<PostFeedView> {
    private PostFeedView feedView;
    private Context context;
    /**
     * Holds only the most recent page: each successful response replaces it rather than appending
     * to it.
     */
    private List<PostListBean.DataBean> posts;

    public CreamPostsPresenter(PostFeedView view) {
        this.feedView = view;
        this.context = feedView.getActivity();
    }

    /**
     * Used for any requested page and passes true as showFeed's second flag.
     */
    public void loadCreamPostsPage(int page, final int pageSize, String templateId) {
        Observable<JSONObject> response = checkNetwork(ServiceApi.getPostList(page, pageSize, templateId, "cream"));
        if (response == null) {
            return;
        }
        addSubscription(response.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<JSONObject>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Both a transport error and an unsuccessful response end in showNoMore, with no
                // toast and no log.
                feedView.showNoMore();
            }

            @Override
            public void onNext(JSONObject response) {
                if (response.getBoolean("success")) {
                    posts = response.toJavaObject(PostListBean.class).data;
                    // The page counts as the last one when data is missing or shorter than
                    // CreamPostsFragment.pageSize; the pageSize argument only goes into the
                    // request. For example, if that size were 10, a page of 7 posts gives
                    // showFeed(posts, true, true) and a page of 10 gives showFeed(posts, true,
                    // false).
                    if (posts == null || posts.size() < CreamPostsFragment.pageSize) {
                        feedView.showFeed(posts, true, true);
                    } else {
                        feedView.showFeed(posts, true, false);
                    }
                } else {
                    feedView.showNoMore();
                }
            }
        }));
    }

    /**
     * Always requests page 1 and passes false as the second flag, while loadCreamPostsPage passes
     * true.
     */
    public void loadCreamPosts(final int pageSize, String templateId) {
        Observable<JSONObject> response = checkNetwork(ServiceApi.getPostList(1, pageSize, templateId, "cream"));
        if (response == null) {
            return;
        }
        addSubscription(response.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<JSONObject>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Unlike loadCreamPostsPage, this path logs the error message before calling
                // showNoMore.
                Logger.error("Error", e.getMessage());
                feedView.showNoMore();
            }

            @Override
            public void onNext(JSONObject response) {
                if (response.getBoolean("success")) {
                    posts = response.toJavaObject(PostListBean.class).data;
                    if (posts == null || posts.size() < CreamPostsFragment.pageSize) {
                        feedView.showFeed(posts, false, true);
                    } else {
                        feedView.showFeed(posts, false, false);
                    }
                } else {
                    feedView.showNoMore();
                }
            }
        }));
    }
}
