/*
 * Fetches pages of hot posts through ServiceApi.getHotPost and pushes each page to a PostPageView
 * on the main thread. loadPosts requests the first page and flags the result as a fresh load,
 * while loadPostsPage requests any page and flags it as a paging load. Both run the request on the
 * io scheduler and register the subscription with addSubscription. Both treat a null or short page
 * as the last one.
 */
package net.priderex.mifang.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import net.priderex.mifang.api.ServiceApi;
import net.priderex.mifang.app.AppContext;
import net.priderex.mifang.base.logic.BasePresenter;
import net.priderex.mifang.bean.PostListBean;
import net.priderex.mifang.contract.PostPageContract.PostPageView;
import net.priderex.mifang.ui.fragment.CreamPostsFragment;
import net.priderex.mifang.util.Logger;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads the hot posts, keyed by the stored memberId (default "0").
 */
public class HotPostsPresenter extends BasePresenter<PostPageView> {
    private Context context;
    private PostPageView pageView;
    /**
     * Overwritten by each successful response, so it never accumulates pages.
     */
    private List<PostListBean.DataBean> posts;

    public HotPostsPresenter(PostPageView view) {
        this.pageView = view;
        this.context = pageView.getActivity();
    }

    /**
     * Always page 1. As in CreamPostsPresenter, the end is judged against
     * CreamPostsFragment.pageSize rather than the pageSize argument.
     */
    public void loadPosts(final int pageSize) {
        String memberId = AppContext.getPrefString("memberId", "0");
        Observable<JSONObject> response = checkNetwork(ServiceApi.getHotPost(1, pageSize, memberId));
        // When checkNetwork yields null, nothing is subscribed and the view gets no callback at
        // all.
        if (response == null) {
            return;
        }
        // subscribeOn io keeps the network call off the main thread, and observeOn mainThread is
        // needed because every callback touches the view.
        addSubscription(response.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<JSONObject>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Logger.error("Error", e.getMessage());
                // Any transport error ends loading as if no more posts existed; the error message
                // is only logged.
                pageView.showNoMore();
            }

            @Override
            public void onNext(JSONObject response) {
                if (response.getBoolean("success")) {
                    posts = response.toJavaObject(PostListBean.class).data;
                    // If CreamPostsFragment.pageSize were 10, a page of 6 posts would pass true as
                    // the last-page flag, while exactly 10 would pass false, so one more request
                    // is needed to learn where the list ends.
                    if (posts == null || posts.size() < CreamPostsFragment.pageSize) {
                        pageView.showPosts(posts, false, true);
                    } else {
                        pageView.showPosts(posts, false, false);
                    }
                } else {
                    // getInteger yields null when errorCode is absent, so handleAuthError must
                    // accept null. Only this first-page path passes the code on before showNoMore.
                    Integer errorCode = response.getInteger("errorCode");
                    pageView.handleAuthError(errorCode);
                    pageView.showNoMore();
                }
            }
        }));
    }

    /**
     * Any page, with the view's second flag set to true. A failed response here calls showNoMore
     * without handleAuthError.
     */
    public void loadPostsPage(int page, final int pageSize) {
        String memberId = AppContext.getPrefString("memberId", "0");
        Observable<JSONObject> response = checkNetwork(ServiceApi.getHotPost(page, pageSize, memberId));
        if (response == null) {
            return;
        }
        addSubscription(response.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<JSONObject>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Unlike loadPosts, errors here are not logged.
                pageView.showNoMore();
            }

            @Override
            public void onNext(JSONObject response) {
                if (response.getBoolean("success")) {
                    posts = response.toJavaObject(PostListBean.class).data;
                    // Same last-page test as loadPosts, but with true as the second flag.
                    if (posts == null || posts.size() < CreamPostsFragment.pageSize) {
                        pageView.showPosts(posts, true, true);
                    } else {
                        pageView.showPosts(posts, true, false);
                    }
                } else {
                    pageView.showNoMore();
                }
            }
        }));
    }


}
