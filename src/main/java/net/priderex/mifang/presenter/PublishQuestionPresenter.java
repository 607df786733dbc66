/*
 * Publishes a question made of rich-text items plus a title, type and name. publishPost validates
 * the title, the name and the first item, then pushes every item through an Rx chain: local items
 * go through uploadImage to Qiniu, and the others pass through unchanged. The chain collects items
 * into richTextItems until all have arrived, sorts them by index, joins their paths and submits
 * the text with ServiceApi.addQuestion. cancelUpload shares the cancelled flag, the publishing
 * subscription and richTextItems with that chain, and every failure ends with showPublishFailed on
 * the view.
 */
package net.priderex.mifang.presenter;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.priderex.mifang.R;
import net.priderex.mifang.api.ServiceApi;
import net.priderex.mifang.app.AppContext;
import net.priderex.mifang.app.ImageTags;
import net.priderex.mifang.base.logic.BasePresenter;
import net.priderex.mifang.contract.SwitchContract;
import net.priderex.mifang.util.CommonUtils;
import net.priderex.mifang.util.DraftUtils;
import net.priderex.mifang.util.Logger;
import net.priderex.mifang.util.UploadUtils;
import net.priderex.mifang.widget.RichTextEditor.RichTextItem;

import rx.Observable;
import rx.Subscriber;

/**
 * Publishes a post built from rich-text items. Local images are uploaded and replaced by image
 * HTML, then all items are joined in index order and submitted.
 */
public class PublishQuestionPresenter extends BasePresenter<SwitchContract.SwitchView> {

    private SwitchContract.SwitchView view;
    private static String TAG = "UPLOAD";

    /**
     * Declared volatile because it is read through the callback in uploadOptions, which may run on
     * another thread than the one that sets it.
     */
    private volatile boolean cancelled = false;
    /**
     * Fetched once from UploadUtils in the constructor and used for every upload.
     */
    private com.qiniu.android.storage.UploadManager uploadManager;
    /**
     * Created in the constructor and shared by every upload; its only custom part is the
     * cancellation signal.
     */
    private com.qiniu.android.storage.UploadOptions uploadOptions;
    private Context context;
    /**
     * Package-private collector for one publish run; null before the first run, after the join and
     * after a cancel.
     */
    List<RichTextItem> richTextItems;
    /** The publish chain, which a cancel unsubscribes. */
    private rx.Subscription publishing;

    public PublishQuestionPresenter(SwitchContract.SwitchView view) {
        this.view = view;
        context = view.getActivity();
        uploadManager = UploadUtils.getUploadManager();
        // The last argument reports the cancelled flag. uploadOptions is shared by every upload,
        // so one flag covers all of them.
        uploadOptions = new com.qiniu.android.storage.UploadOptions(null, null, false, null, new com.qiniu.android.storage.UpCancellationSignal() {
            // Polled by the SDK during an upload; returning true stops the transfer in progress.
            public boolean isCancelled() {
                return cancelled;
            }
        });
    }

    /**
     * Sorts items by ascending index, because uploads finish independently and their results can
     * arrive out of order.
     */
    private class IndexComparator implements Comparator<RichTextItem> {

        @Override
        public int compare(RichTextItem o1, RichTextItem o2) {
            // Indices arriving as 0, 2, 1 sort to 0, 1, 2; equal indices keep their arrival order
            // because Collections.sort is stable.
            return o1.index - o2.index;
        }
    }

    /**
     * Returns null when checkNetwork gives null, after calling view.showPublishFailed(). Otherwise it
     * fetches an upload token for this single image and then uploads it.
     */
    private Observable<RichTextItem> uploadImage(RichTextItem richTextItem){
        // Stays null when there is no network, which the caller turns into an error.
        Observable<RichTextItem> observable = null;
        // A new token is requested for each image.
        Observable<JSONObject> upTokenObservable = checkNetwork(ServiceApi.getQiniuUpToken());

        if(upTokenObservable == null){
            // Reports failure to the view at once; the caller then raises an error, so onError
            // calls showPublishFailed a second time.
            view.showPublishFailed();
        }else {

            // Both the token request and the upload stay on io threads, and results go back into
            // publishPost's chain, not to the view.
            observable = upTokenObservable.subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.schedulers.Schedulers.io())
                    .flatMap(new rx.functions.Func1<JSONObject, Observable<RichTextItem>>() {
                        @Override
                        public Observable<RichTextItem> call(final JSONObject jsonObject) {
                            // A failed token response becomes an error that carries the server's
                            // message.
                            if (!jsonObject.getBoolean("success")) {
                                return Observable.error(new Throwable(jsonObject.getString("message")));
                            } else {
                                // Starts the upload lazily, when flatMap subscribes, and emits
                                // either the updated item or an error, never onCompleted.
                                return Observable.create(new Observable.OnSubscribe<RichTextItem>() {
                                    @Override
                                    public void call(final Subscriber<? super RichTextItem> subscriber) {
                                        // path still holds the local file path here; after a
                                        // successful upload it holds HTML instead.
                                        final String localPath = richTextItem.path;
                                        final String upToken = jsonObject.getString("uptoken");
                                        // The object key comes from the local path, while the URL
                                        // later uses the keyResponse returned by the service.
                                        final String key = UploadUtils.buildUploadKey(localPath);
                                        Logger.debug(TAG, "QINIU:path:" + localPath + ",key:" + key);
                                        // put returns at once; complete fires later, and
                                        // uploadOptions lets cancelUpload stop the transfer.
                                        uploadManager.put(localPath, key, upToken, new com.qiniu.android.storage.UpCompletionHandler() {
                                            @Override
                                            public void complete(String keyResponse, com.qiniu.android.http.ResponseInfo responseInfo, org.json.JSONObject response) {
                                                // 每个文件上传后回调
                                                if (responseInfo.isOK()) {
                                                    // 上传成功
                                                    // 替换Image标签
                                                    richTextItem.path = ImageTags.imageHtml.replace(ImageTags.imageUrlTag, UploadUtils.imageDomain + keyResponse);
                                                    // The item is changed in place, so the entry in the
                                                    // caller's list now holds the image HTML, built from
                                                    // UploadUtils.imageDomain plus the returned key.
                                                    subscriber.onNext(richTextItem);
                                                } else {
                                                    // A failed upload becomes an error with
                                                    // responseInfo.error as its message.
                                                    Logger.debug("UploadError",responseInfo.toString());
                                                    // 上传失败
                                                    subscriber.onError(new Throwable(responseInfo.error));
                                                }
                                            }
                                        }, uploadOptions);
                                    }
                                });
                            }
                        }
                    });
        }

        // Callers must check for null before using the result.
        return observable;
    }

    /**
     * Rules: the title must be 1 to 50 characters, name must be non-empty, and list must hold at
     * least one item whose path is non-empty and shorter than 500 characters (499 passes, 500 is
     * rejected). Any failed check shows a toast, calls showPublishFailed and returns before any request
     * is made.
     */
    public void publishPost(final String title, final List<RichTextItem> list, final String type, final String name){

        // An empty title fails first, so the later checks run only once a title is present.
        if (CommonUtils.isEmpty(title)) {
            view.showPublishFailed();
            AppContext.showLongToast(R.string.bqbnwk);
            return;
        } else if (title.length() > 50) {
            view.showPublishFailed();
            AppContext.showLongToast(R.string.btbcg50z);
            return;
        }
        // name is only checked for emptiness, and type is passed through unchecked.
        if (CommonUtils.isEmpty(name)) {
            view.showPublishFailed();
            AppContext.showLongToast(R.string.zsxyygbq);
            return;
        }
        // Only the first item is validated here.
        if (CommonUtils.isEmpty(list.get(0).path)) {
            view.showPublishFailed();
            AppContext.showLongToast(R.string.nrbuwk);
            return;
        } else if (list.get(0).path.length() >= 500) {
            view.showPublishFailed();
            AppContext.showLongToast(R.string.zsbncg5bz);
            return;
        }

        //开始提交到服务器
        cancelled = false;
        // showUploading(true) is paired with showUploading(false) in onError, onNext and cancelUpload.
        view.showUploading(true);
        // A fresh collector is created for each publish.
        richTextItems = new ArrayList<>();

        // publishing keeps the chain so that cancelUpload can unsubscribe it, and addSubscription
        // also registers it with the base presenter.
        addSubscription(publishing = Observable.from(list)
                .observeOn(rx.schedulers.Schedulers.io())
                .flatMap(new rx.functions.Func1<RichTextItem, Observable<RichTextItem>>() {
                    @Override
                    public Observable<RichTextItem> call(RichTextItem item) {
                        Observable<RichTextItem> tranItem;
                        // Local items are uploaded; all other items pass through unchanged.
                        if (item.local){
                            tranItem = uploadImage(item);
                            //网络连接不可用
                            if (tranItem == null) {
                                // The "no network" error ends in the generic server toast in
                                // onError.
                                return Observable.error(new Throwable("无网络连接"));
                            }
                            tranItem = uploadImage(item);
                        }else{
                            // Non-local items are emitted unchanged and keep their path for the
                            // join.
                            tranItem = Observable.just(item);
                        }
                        return tranItem;
                    }
                })
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.schedulers.Schedulers.io())
                .flatMap(new rx.functions.Func1<RichTextItem, Observable<String>>() {
                    // Each item gets its own create call, and only the one that brings
                    // richTextItems to list.size() emits, so exactly one string goes downstream.
                    @Override
                    public Observable<String> call(final RichTextItem richTextItem) {
                        return Observable.create(new Observable.OnSubscribe<String>() {
                            @Override
                            public void call(Subscriber<? super String> subscriber) {
                                // Nothing is emitted until every item has arrived. Then a single
                                // string is built, with "\r\n" after each path: the paths a, b and
                                // c give "a\r\nb\r\nc\r\n".
                                richTextItems.add(richTextItem);
                                // The count is compared with list.size(), so every item of list,
                                // text or image, must arrive before the join.
                                if (richTextItems.size() == list.size()) {
                                    // Sorting restores the editor order, since uploaded items
                                    // arrive as their uploads finish while other items arrive at
                                    // once.
                                    Collections.sort(richTextItems, new IndexComparator());
                                    StringBuilder builder = new StringBuilder();
                                    for (RichTextItem item : richTextItems) {
                                        builder.append(item.path + "\r\n");
                                    }
                                    // The list is dropped after the join, and the next publishPost
                                    // makes a new one.
                                    richTextItems = null;
                                    // This exact message is matched in onError, so change both
                                    // places together.
                                    if(CommonUtils.isEmpty(builder.toString().trim())){
                                        subscriber.onError(new Throwable("内容不能为空"));
                                        // return keeps onNext from also being called after the
                                        // error.
                                        return;
                                    }
                                    // One string holding every path in index order goes on to the
                                    // submit step.
                                    subscriber.onNext(builder.toString());
                                }

                            }
                        });
                    }
                })
                .observeOn(rx.schedulers.Schedulers.io())
                .flatMap(new rx.functions.Func1<String, Observable<JSONObject>>() {

                    @Override
                    public Observable<JSONObject> call(String content) {
                        // "0" is passed as the second argument of the member id lookup, the same
                        // as in the other presenters.
                        String memberId = AppContext.getPrefString("memberId","0");
                        // Logs only the length of the joined content, not the content itself.
                        Log.i("LENGTH", "call: " + content.length());
                        // The request Observable is returned unsubscribed; flatMap subscribes to
                        // it on io threads, and results switch to the main thread below.
                        return ServiceApi.addQuestion(memberId, title, content,type,name);
                    }
                })
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Uploading ends first, then showPublishFailed runs, for every error
                        // source: no network, token or upload failure, blank content, or a failed
                        // addQuestion request.
                        view.showUploading(false);
                        Logger.error("Error",e.getMessage());
                        view.showPublishFailed();
                        // This check depends on the literal message raised when the joined content
                        // is blank.
                        if("内容不能为空".equals(e.getMessage())){
                            AppContext.showLongToast(R.string.nrbnwk);
                        }else{
                            // Everything except the blank-content case, including the no-network
                            // error, gets this generic toast.
                            AppContext.showLongToast(R.string.fwqfmqshzs);
                        }
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        // Uploading ends before the success check, so both outcomes reset the
                        // view.
                        view.showUploading(false);
                        if (jsonObject.getBoolean("success")) {

                            //清除草稿
                            DraftUtils.clearDraft();
                            // The draft is cleared only after the server reports success.
                            AppContext.showToast(R.string.fbcg);
                            // showPublished runs after the draft is cleared and the success toast
                            // is queued.
                            view.showPublished();

                        } else {
                            // On failure the server's own message is shown instead of a fixed
                            // string.
                            AppContext.showLongToast(jsonObject.getString("message"));
                            view.showPublishFailed();
                        }
                    }
                }));
    }

    /**
     * 取消图片上传
     */
    public void cancelUpload() {
        // Sets the flag read through uploadOptions, ends the publish chain and drops the collected
        // items, then resets the view and shows a toast.
        cancelled = true;
        // publishing is null until the first publish, so an early cancel only resets the flag, the
        // list and the view.
        if (publishing != null)
            publishing.unsubscribe();
        richTextItems = null;
        view.showUploading(false);
        // Unlike PublishPostPresenter, a cancel here also reports a failed publish to the view.
        view.showPublishFailed();
        // The toast text is given as a literal rather than a string resource.
        AppContext.showLongToast("取消上传");
    }

}
