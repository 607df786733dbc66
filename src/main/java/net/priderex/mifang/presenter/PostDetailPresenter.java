/*
 * Drives the post detail screen: each public method sends a ServiceApi request (loadAllReplies may
 * send two) and subscribes only when checkNetwork returns a non-null observable, registering the
 * subscription through addSubscription. Work is subscribed on the io scheduler and results arrive
 * on the Android main thread. Every subscriber handles a stream error the same way, logging the
 * message and showing the R.string.fwqfmqshzs toast. The response's "success" flag picks between
 * handing parsed data to the PostDetailView and a failure path, which varies by method: a toast,
 * showLoadFailed, or handleAuthError with the "error-code" value. The methods keep no state
 * between calls, so the shown code needs no call order.
 */
package net.priderex.mifang.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

import net.priderex.mifang.R;
import net.priderex.mifang.api.ServiceApi;
import net.priderex.mifang.app.AppContext;
import net.priderex.mifang.base.logic.BasePresenter;
import net.priderex.mifang.bean.PostDetailBean;
import net.priderex.mifang.bean.PostReplyBean;
import net.priderex.mifang.util.Logger;
import net.priderex.mifang.contract.PostDetailContract.PostDetailView;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * ClassName: PostDetailPresenter
 * 描述: 帖子详情
 */

public class PostDetailPresenter extends BasePresenter<PostDetailView> {

    private Context context;
    private PostDetailView view;

    /**
     * Both fields come from the view passed here, so the view must already be able to return its
     * Activity when the presenter is built.
     */
    public PostDetailPresenter(PostDetailView view) {
        this.view = view;
        this.context = view.getActivity();
    }

    /**
     * 加载评论帖子
     *
     * page,pageSize,postId
     */
    public void loadReplies(int page, int pageSize, String postId) {
        // Requests one page of comments for the post; page and pageSize go to ServiceApi
        // unchanged.
        Observable<JSONObject> observable = checkNetwork(ServiceApi.loadPostComments(page, pageSize, postId));
        // When checkNetwork gives back null, the method does nothing: no subscription is added and
        // the view gets no callback.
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
                            // Only the exception message is logged, so the stack trace is not
                            // recorded.
                            Logger.error("Error", e.getMessage());
                            AppContext.showToast(R.string.fwqfmqshzs);
                        }

                        @Override
                        public void onNext(JSONObject json) {
                            // A false flag gets the same toast as a stream error, so the user sees
                            // no difference between the two.
                            if (json.getBoolean("success")) {
                                // The whole response object, not a nested "data" node, is mapped
                                // to PostReplyBean.
                                PostReplyBean bean = json.toJavaObject(PostReplyBean.class);
                                view.showReply(bean);
                            } else {
                                AppContext.showToast(R.string.fwqfmqshzs);
                            }
                        }
                    })
            );
    }

    /**
     * 加载帖子详情
     */
    public void loadDetail(String postId) {
        // Fetches a single post by id; the three outcomes are a deleted post, a parsed detail, or
        // a load failure.
        Observable<JSONObject> observable = checkNetwork(ServiceApi.loadPostInfo(postId));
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
                                // A successful response whose message equals the fixed deleted
                                // text routes to showPostDeleted and never reads "data".
                                if (json.getString("message").equals("已删除")){
                                    view.showPostDeleted();
                                }else {
                                    // The data node is mapped to PostDetailBean only after the
                                    // deleted check, so a deleted post needs no data node.
                                    PostDetailBean bean = json.getJSONObject("data").toJavaObject(PostDetailBean.class);
                                    view.showPostDetail(bean);
                                }
                            } else {
                                // A failed detail request shows no toast here.
                                view.showLoadFailed();
                            }
                        }
                    })
            );
    }

    /**
     * 查询用户对帖子的收藏状态
     *
     * @param postId
     * @param memberId
     */
    public void loadCollectionState(String postId, String memberId) {
        // Asks whether memberId has collected postId; the answer arrives in the response's
        // "collection" flag.
        Observable<JSONObject> observable = checkNetwork(ServiceApi.getMemberPostLink(postId, memberId));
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
                                // The same "collection" flag is read by updateCollection, which
                                // passes it to setCollected instead.
                                view.showCollectState(json.getBoolean("collection"));
                            } else {
                                // On failure the integer "error-code" is handed to the view, which
                                // decides how to react.
                                view.handleAuthError(json.getInteger("error-code"));
                            }
                        }
                    })
            );
    }

    /**
     * @param questionId
     * @param title
     * @param content
     */
    public void submitReply(String questionId, String title, String content) {
        // Posts a reply with a title and content for the given question id; success only triggers
        // showReplySent, with no reply data passed back.
        Observable<JSONObject> observable = checkNetwork(ServiceApi.replyPost(questionId, title, content));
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
                                view.showReplySent();
                            } else {
                                view.handleAuthError(json.getInteger("error-code"));
                            }
                        }
                    })
            );
    }

    /**
     * 收藏/取消收藏某个文章
     */
    public void updateCollection(final String postId, String memberId, boolean isAdd) {
        // isAdd selects between adding and removing the collection entry on the server.
        Observable<JSONObject> observable = checkNetwork(ServiceApi.setPostCollection(postId, memberId, isAdd));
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
                                // The view is set from the server's "collection" flag rather than
                                // from isAdd, so it shows the state the server reports.
                                view.setCollected(json.getBoolean("collection"));
                            } else {
                                // Unlike the other failure paths, two view calls run here: the
                                // error code is handed over first, then the collect failure is
                                // shown.
                                view.handleAuthError(json.getInteger("error-code"));
                                view.showCollectFailed();
                            }
                        }
                    })
            );
    }

    /**
     * 当前页小于总页数时，改为加载最后一页评论
     *
     * @param page
     * @param pageSize
     * @param postId
     */
    public void loadAllReplies(final int page, final int pageSize, String postId) {
        // The first request fetches the page the caller asked for; in the flatMap below its
        // response serves to learn totalPage.
        Observable<JSONObject> observable = checkNetwork(ServiceApi.loadPostComments(page, pageSize, postId));
        if (observable != null)
            addSubscription(observable
                    .flatMap(new Func1<JSONObject, Observable<JSONObject>>() {
                        @Override
                        public Observable<JSONObject> call(JSONObject json) {
                            // totalPage comes from the data node of the first response.
                            Integer totalPage = json.getJSONObject("data").getInteger("totalPage");
                            // Example: page 1 with totalPage 4 issues a second request for page 4
                            // with the same pageSize, and only that response reaches onNext; page
                            // 4 with totalPage 4 passes the first response through.
                            if (page < totalPage) {
                                return ServiceApi.loadPostComments(totalPage, pageSize, postId);
                            } else {
                                // Observable.just re-emits the response already received, so no
                                // extra request is made when page is at or past the last page.
                                return Observable.just(json);
                            }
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
                            Logger.error("Error", e.getMessage());
                            AppContext.showToast(R.string.fwqfmqshzs);
                        }

                        @Override
                        public void onNext(JSONObject json) {
                            // Whichever response came out of flatMap is handled exactly as in
                            // loadReplies.
                            if (json.getBoolean("success")) {
                                PostReplyBean bean = json.toJavaObject(PostReplyBean.class);
                                view.showReply(bean);
                            } else {
                                AppContext.showToast(R.string.fwqfmqshzs);
                            }
                        }
                    })
            );
    }

}
