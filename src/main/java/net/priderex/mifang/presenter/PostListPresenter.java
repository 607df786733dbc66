/*
 * Loads posts for a template id through ServiceApi and hands the results to a PostSelectView.
 * loadAllPosts makes one request for a page of all posts. loadTemplatePosts chains three requests:
 * the template detail, then sticky posts, then the first page of all posts, storing each result in
 * a field so that the final callback can show them together. Both methods run the network work on
 * the io scheduler and deliver results on the main thread. Both end with setLoadState: the first
 * argument is true only from loadAllPosts, and the second is true when fewer than a full page came
 * back.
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
import net.priderex.mifang.bean.TemplateBean;
import net.priderex.mifang.contract.PostSelectContract;
import net.priderex.mifang.ui.fragment.AllPostsFragment;
import net.priderex.mifang.util.Logger;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 社区的数据加载类
 */
public class PostListPresenter extends BasePresenter<PostSelectContract.PostSelectView> {


    private Context context;
    private PostSelectContract.PostSelectView view;
    /**
     * Each final response in either method replaces this list, so it always holds the last page
     * loaded.
     */
    List<PostListBean.DataBean> posts;
    /**
     * Holds the sticky posts from loadTemplatePosts; it is set to null when that request reports
     * failure.
     */
    List<PostListBean.DataBean> postsPage;
    /**
     * Holds the template detail from the first step of loadTemplatePosts; it is read only after
     * the whole chain succeeds.
     */
    TemplateBean templateBean;

    public PostListPresenter(PostSelectContract.PostSelectView view) {
        this.view = view;
        context = view.getActivity();
    }



    /**
     * 加载板块下的全部帖子
     * @param pagenum
     * @param pagesize
     * @param template_id
     */
    public void loadAllPosts(int pagenum, int pagesize, String template_id) {
        // The last argument "all" picks the list variant; loadTemplatePosts uses the same call
        // with "sticky" as well.
        Observable<JSONObject> mObservable = checkNetwork(ServiceApi.getPostList(pagenum, pagesize, template_id, "all"));
        // A null from checkNetwork shows the empty state at once with no toast, unlike the error
        // paths below.
        if (mObservable == null) {
            view.showEmpty();
        } else {
            addSubscription(mObservable
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<JSONObject>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.error("Error", e.getMessage());
                            view.showEmpty();
                            // The error path and the success-false path show the same empty state
                            // and toast, so the user sees no difference between them.
                            AppContext.showLongToast(R.string.fwqfmqshzs);
                        }

                        @Override
                        public void onNext(JSONObject jsonObject) {
                            if (jsonObject.getBoolean("success")) {
                                // toJavaObject maps the whole response onto PostListBean and keeps
                                // only its data list, which may be null.
                                posts = jsonObject.toJavaObject(PostListBean.class).data;
                                view.showPosts(posts);
                                // The threshold is the static AllPostsFragment.pageSize, not the
                                // pagesize argument. If it were 10, a response of 10 posts gives
                                // setLoadState(true, false), and 7 posts or a null list give
                                // (true, true).
                                if (posts != null && posts.size() >= AllPostsFragment.pageSize) {
                                    view.setLoadState(true,false);
                                } else {
                                    view.setLoadState(true,true);
                                }
                            } else {
                                view.showEmpty();
                                AppContext.showLongToast(R.string.fwqfmqshzs);
                            }
                        }
                    }));
        }
    }



    public void loadTemplatePosts(final int pagesize, final String template_id) {

        // memberId falls back to "0" when the preference is missing, and the detail request is
        // still made with that value.
        Observable<JSONObject> mObservable = checkNetwork(ServiceApi.getBbsTemplateDetail(template_id, AppContext.getPrefString("memberId", "0")));
        if (mObservable == null) {
            view.showEmpty();
        } else {
            addSubscription(mObservable
                    .flatMap(new Func1<JSONObject, Observable<JSONObject>>() {
                        @Override
                        public Observable<JSONObject> call(JSONObject jsonObject) {
                            if (jsonObject.getBoolean("success")) {
                                // Kept in a field because the final subscriber, two steps later,
                                // needs it together with the two post lists.
                                templateBean = jsonObject.getJSONObject("data").toJavaObject(TemplateBean.class);
                                // The sticky request is always page 1 with size 3, whatever
                                // pagesize the caller passed.
                                return ServiceApi.getPostList(1, 3, template_id, "sticky");
                            }
                            return Observable.error(new Throwable("get data error1"));
                        }
                    }).flatMap(new Func1<JSONObject, Observable<JSONObject>>() {
                        @Override
                        public Observable<JSONObject> call(JSONObject jsonObject) {
                            if (jsonObject.getBoolean("success")) {
                                postsPage = jsonObject.toJavaObject(PostListBean.class).data;
                                // Only this third request uses the caller's pagesize, and its
                                // response is the one that reaches onNext below.
                                return ServiceApi.getPostList(1, pagesize, template_id, "all");
                            }
                            // Clears any sticky list left from an earlier call before the chain
                            // ends in an error.
                            postsPage = null;
                            // Every error raised in this chain ends in onError, which shows the
                            // empty state and toast; the message text is only logged.
                            return Observable.error(new Throwable("get data error2"));
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<JSONObject>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.error("Error", "onError: " + e.getMessage());
                            view.showEmpty();
                            AppContext.showLongToast(R.string.fwqfmqshzs);
                        }

                        @Override
                        public void onNext(JSONObject jsonObject) {
                            if (jsonObject.getBoolean("success")) {
                                posts = jsonObject.toJavaObject(PostListBean.class).data;
                                // showTemplates gets all three results together; postsPage is null
                                // when the sticky response carried no data.
                                view.showTemplates(templateBean, postsPage, posts);
                                // This is the same page-size test as in loadAllPosts, but the
                                // first flag is false; that flag is the only difference between
                                // the two methods' setLoadState calls.
                                if (posts != null && posts.size() >= AllPostsFragment.pageSize) {
                                    view.setLoadState(false,false);
                                } else {
                                    view.setLoadState(false,true);
                                }
                            } else {
                                view.showEmpty();
                                AppContext.showLongToast(R.string.fwqfmqshzs);
                            }
                        }
                    }));
        }
    }

}
