/*
 * Drives a question detail screen: it loads the question and pages of its answers, reads and
 * changes the collection state, likes answers, and submits an answer, with an optional picture
 * that is first uploaded through the Qiniu upload manager. Each public method builds a ServiceApi
 * request and passes it through checkNetwork. When that returns null, the method calls showNoMore
 * and sends nothing; otherwise the request runs on the io scheduler and its result reaches the
 * view on the main thread. The cancelled flag and uploadOptions are shared by every upload, and
 * cancelUpload acts on the subscription that the most recent submitReply stored.
 */
package net.priderex.mifang.presenter;

import com.alibaba.fastjson.JSONObject;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import net.priderex.mifang.R;
import net.priderex.mifang.api.ServiceApi;
import net.priderex.mifang.app.AppContext;
import net.priderex.mifang.base.logic.BasePresenter;
import net.priderex.mifang.bean.QuestionBean;
import net.priderex.mifang.bean.QuestionReplyBean;
import net.priderex.mifang.contract.QuestionDetailContract.QuestionDetailView;
import net.priderex.mifang.util.CommonUtils;
import net.priderex.mifang.util.Logger;
import net.priderex.mifang.util.UploadUtils;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * ClassName: QuestionDetailPresenter
 * 描述: 问答详情（问题、回答、收藏、点赞、回答提交）
 * Every request ends in a view callback, because the activity waits for one before it accepts the
 * next tap; showNoMore is the one that does nothing else.
 */
public class QuestionDetailPresenter extends BasePresenter<QuestionDetailView> {
    /**
     * Set once in the constructor; every callback below reports to this view.
     */
    private QuestionDetailView view;
    /**
     * Obtained from UploadUtils in the constructor and used only by uploadImage.
     */
    private UploadManager uploader;
    /**
     * Holds the latest submitReply subscription so cancelUpload can stop it; each new submit
     * overwrites it.
     */
    private Subscription submitSubscription;
    /** 是否已取消上传 */
    private volatile boolean cancelled = false;
    /**
     * The positional arguments leave out extra params, the mime type and the progress handler, and
     * turn off the CRC check; only the cancellation signal is set. The upload manager asks
     * isCancelled while a transfer runs, so setting cancelled to true stops whichever upload is
     * using these options. The flag is volatile because cancelUpload and submitReply write it
     * while the upload reads it.
     */
    private UploadOptions uploadOptions = new UploadOptions(null, null, false, null, new UpCancellationSignal() {
        @Override
        public boolean isCancelled() {
            return cancelled;
        }
    });

    public QuestionDetailPresenter(QuestionDetailView view) {
        this.view = view;
        this.uploader = UploadUtils.getUploadManager();
    }

    /**
     * 加载问题
     */
    public void loadQuestion(String questionId) {
        // No memberId is sent for this request, unlike every other request here.
        Observable<JSONObject> observable = checkNetwork(ServiceApi.loadQuestion(questionId));
        if (observable == null) {
            view.showNoMore();
            return;
        }
        addSubscription(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.error("Error", e.getMessage());
                        AppContext.showToast(R.string.fwqfmqshzs);
                        // Errors go to showLoadFailed, while a response with success false is
                        // treated as a deleted question.
                        view.showLoadFailed();
                    }

                    @Override
                    public void onNext(JSONObject json) {
                        if (json.getBoolean("success")) {
                            // The data field is read as a JSON string and parsed a second time
                            // into QuestionBean.
                            view.showQuestion(JSONObject.parseObject(json.getString("data"), QuestionBean.class));
                        } else {
                            view.showQuestionDeleted();
                        }
                    }
                }));
    }

    /**
     * 加载回答（分页）
     */
    public void loadReplies(int page, int pageSize, String questionId) {
        // memberId falls back to "0" when none is stored; every request in this file uses the same
        // fallback.
        Observable<JSONObject> observable = checkNetwork(ServiceApi.loadQuestionAnswers(page, pageSize, questionId, AppContext.getPrefString("memberId", "0")));
        if (observable == null) {
            view.showNoMore();
            return;
        }
        addSubscription(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.error("Error", e.getMessage());
                        AppContext.showToast(R.string.fwqfmqshzs);
                        // Unlike loadCollectState and the write methods, a failed answer load
                        // shows the load-failed state.
                        view.showLoadFailed();
                    }

                    @Override
                    public void onNext(JSONObject json) {
                        if (json.getBoolean("success")) {
                            // parseArray turns the data string into this page's answers. page and
                            // pageSize pass through unchanged, so the caller keeps track of which
                            // page comes next.
                            view.showReplies(JSONObject.parseArray(json.getString("data"), QuestionReplyBean.class));
                        } else {
                            // A response with success false ends paging in the view, just as
                            // having no network does.
                            view.showNoMore();
                        }
                    }
                }));
    }

    /**
     * 查询是否已收藏
     */
    public void loadCollectState(String questionId) {
        Observable<JSONObject> observable = checkNetwork(ServiceApi.getQuestionCollection(questionId, AppContext.getPrefString("memberId", "0")));
        if (observable == null) {
            view.showNoMore();
            return;
        }
        addSubscription(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.error("Error", e.getMessage());
                        AppContext.showToast(R.string.fwqfmqshzs);
                        view.showNoMore();
                    }

                    @Override
                    public void onNext(JSONObject json) {
                        // Anything but a successful true counts as not collected.
                        view.showCollectState(json.getBoolean("success") && json.getBooleanValue("collection"));
                    }
                }));
    }

    /**
     * 收藏或取消收藏问题
     */
    public void setCollected(String questionId, final boolean collect) {
        // collect is true to add and false to remove; it is final because the subscriber reads it
        // later.
        Observable<JSONObject> observable = checkNetwork(ServiceApi.collectQuestion(questionId, AppContext.getPrefString("memberId", "0"), collect));
        if (observable == null) {
            view.showNoMore();
            return;
        }
        addSubscription(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.error("Error", e.getMessage());
                        AppContext.showToast(R.string.fwqfmqshzs);
                        view.showNoMore();
                    }

                    @Override
                    public void onNext(JSONObject json) {
                        if (json.getBoolean("success")) {
                            // The view is changed only after the server confirms, and it receives
                            // the requested state rather than a toggle.
                            view.setCollected(collect);
                        } else {
                            AppContext.showToast(R.string.fwqfmqshzs);
                            view.showNoMore();
                        }
                    }
                }));
    }

    /**
     * 给回答点赞或取消点赞；列表上的图标和数字已由适配器改好
     */
    public void setReplyLiked(String answerId, boolean praise) {
        Observable<JSONObject> observable = checkNetwork(ServiceApi.setAnswerPraise(AppContext.getPrefString("memberId", "0"), answerId, praise));
        if (observable == null) {
            view.showNoMore();
            return;
        }
        addSubscription(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.error("Error", e.getMessage());
                        AppContext.showToast(R.string.fwqfmqshzs);
                        view.showNoMore();
                    }

                    @Override
                    public void onNext(JSONObject json) {
                        // Success needs no view update because the adapter already changed the
                        // list. Failure only adds a toast, and showNoMore runs in both cases.
                        if (!json.getBoolean("success")) {
                            AppContext.showToast(R.string.fwqfmqshzs);
                        }
                        view.showNoMore();
                    }
                }));
    }

    /**
     * Fetches an upload token, uploads the local picture, and emits its full URL.
     */
    private Observable<String> uploadImage(final String path) {
        // The token request and the upload run in sequence: flatMap starts the upload only after a
        // token response with success true. Otherwise the error carries the server's message and
        // no upload starts.
        return ServiceApi.getQiniuUpToken()
                .flatMap(new Func1<JSONObject, Observable<String>>() {
                    @Override
                    public Observable<String> call(final JSONObject json) {
                        if (!json.getBoolean("success")) {
                            return Observable.error(new Throwable(json.getString("message")));
                        }
                        return Observable.create(new Observable.OnSubscribe<String>() {
                            @Override
                            public void call(final Subscriber<? super String> subscriber) {
                                // UploadUtils derives the storage key from the local path, and the
                                // key is logged together with the path.
                                final String key = UploadUtils.buildUploadKey(path);
                                Logger.info("UPLOAD", "QINIU:path:" + path + ",key:" + key);
                                // put runs asynchronously and reports through the handler; the
                                // uptoken field of the token response authorises this one upload.
                                uploader.put(path, key, json.getString("uptoken"), new UpCompletionHandler() {
                                    @Override
                                    public void complete(String resultKey, ResponseInfo info, org.json.JSONObject res) {
                                        if (info.isOK()) {
                                            subscriber.onNext("http://" + UploadUtils.imageDomain + resultKey);
                                        } else {
                                            Logger.info("UploadError", info.toString());
                                            // A failed upload becomes an error carrying
                                            // info.error, which submitReply's onError handles if
                                            // the submit is still subscribed.
                                            subscriber.onError(new Throwable(info.error));
                                        }
                                    }
                                }, uploadOptions);
                            }
                        });
                    }
                });
    }

    /**
     * 提交回答；有图片时先上传到七牛，上传期间显示可取消的进度框
     */
    public void submitReply(final String questionId, final String content, String picPath) {
        // Read once so that the direct path and the upload path send the same member id.
        final String memberId = AppContext.getPrefString("memberId", "0");
        final boolean withPic = !CommonUtils.isEmpty(picPath);
        // Without a picture, the answer is sent directly with an empty image argument. With a
        // picture, the chain is token, then upload, then submitAnswer with the returned URL;
        // observeOn(io) moves the submit request off whichever thread the upload handler calls
        // onNext on. checkNetwork wraps the whole chain, so no token is fetched when it returns
        // null.
        Observable<JSONObject> observable = checkNetwork(!withPic ? ServiceApi.submitAnswer(questionId, memberId, content, "")
                : uploadImage(picPath).observeOn(Schedulers.io()).flatMap(new Func1<String, Observable<JSONObject>>() {
                    @Override
                    public Observable<JSONObject> call(String img) {
                        return ServiceApi.submitAnswer(questionId, memberId, content, img);
                    }
                }));
        if (observable == null) {
            view.showNoMore();
            return;
        }
        if (withPic) {
            // Nothing starts until the subscribe below, so the flag is cleared first; otherwise a
            // cancel left over from an earlier submit would stop this upload at once. The progress
            // dialog appears only for picture submissions.
            cancelled = false;
            view.showUploading(true);
        }
        // Stored in submitSubscription and also passed to addSubscription, so cancelUpload can
        // stop this particular submit.
        submitSubscription = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.error("Error", e.getMessage());
                        // For picture submits, the dialog is closed before the toast and
                        // showNoMore, and onNext does the same.
                        if (withPic)
                            view.showUploading(false);
                        AppContext.showToast(R.string.fwqfmqshzs);
                        view.showNoMore();
                    }

                    @Override
                    public void onNext(JSONObject json) {
                        if (withPic)
                            view.showUploading(false);
                        if (json.getBoolean("success")) {
                            view.showAnswerSent();
                        } else {
                            // Unlike the other failures in this file, this one toasts the server's
                            // own message.
                            AppContext.showToast(json.getString("message"));
                            view.showNoMore();
                        }
                    }
                });
        addSubscription(submitSubscription);
    }

    /**
     * 取消图片上传：正在进行的上传由 uploadOptions 读到取消标记，回答不再提交
     */
    public void cancelUpload() {
        // The flag is set before unsubscribing so that an upload already in flight sees it through
        // uploadOptions; it stays true until the next picture submit clears it. Unsubscribing
        // keeps any later result or error away from the view. If nothing was submitted yet, only
        // the view call and the toast run.
        cancelled = true;
        if (submitSubscription != null)
            submitSubscription.unsubscribe();
        view.showNoMore();
        AppContext.showLongToast("取消上传");
    }
}
