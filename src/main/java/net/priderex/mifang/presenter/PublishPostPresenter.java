/*
 * Publishes a forum post whose body is a list of rich-text items. publishPost checks the title,
 * then feeds every item through an Rx chain: image items go through uploadImage, which fetches a
 * Qiniu upload token and uploads the local file, while text items pass through unchanged. The
 * items then gather in the shared items list until all have arrived, are sorted by position and
 * joined with line breaks, and the text is sent with ServiceApi.createPost. cancelUpload shares
 * the cancelled flag, the publishing subscription and items with that chain, so it can stop it
 * partway.
 */
package net.priderex.mifang.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.priderex.mifang.R;
import net.priderex.mifang.api.ServiceApi;
import net.priderex.mifang.app.AppContext;
import net.priderex.mifang.app.ImageTags;
import net.priderex.mifang.base.logic.BasePresenter;
import net.priderex.mifang.util.CommonUtils;
import net.priderex.mifang.util.DraftUtils;
import net.priderex.mifang.util.Logger;
import net.priderex.mifang.util.UploadUtils;
import net.priderex.mifang.contract.ReplyStateContract.ReplyStateView;
import net.priderex.mifang.widget.RichTextEditor.RichTextItem;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * ClassName: PublishPostPresenter
 * 描述: 发布帖子，图片先上传到七牛，再提交内容
 */
public class PublishPostPresenter extends BasePresenter<ReplyStateView> {
    private Context context;
    private ReplyStateView view;
    /**
     * Obtained once from UploadUtils and shared by every image upload of every run.
     */
    private UploadManager uploader;
    private static String TAG = "UPLOAD";
    private static String EMPTY = "";
    /** 是否已取消上传 */
    private volatile boolean cancelled = false;
    /**
     * The Qiniu uploader polls isCancelled during an upload, so setting cancelled in
     * cancelUpload stops uploads already running. The field is volatile because uploader threads
     * read it.
     */
    private UploadOptions uploadOptions = new UploadOptions(null, null, false, null, new UpCancellationSignal() {
        @Override
        public boolean isCancelled() {
            return cancelled;
        }
    });

    /**
     * Takes the activity from the view and the uploader from UploadUtils; no request starts until
     * publishPost.
     */
    public PublishPostPresenter(ReplyStateView view) {
        this.view = view;
        this.context = view.getActivity();
        this.uploader = UploadUtils.getUploadManager();
    }

    /**
     * Fetches an upload token, uploads the local file named by item.content, then rewrites
     * item.content in place to the image HTML. Returns null when there is no network.
     */
    private Observable<RichTextItem> uploadImage(final RichTextItem item) {
        // A token request is built for each image, so every upload uses a freshly fetched token.
        Observable<JSONObject> observable = checkNetwork(ServiceApi.getQiniuUpToken());
        if (observable == null)
            return null;
        // Token fetch and upload both stay on io threads, and the result goes back into the
        // caller's chain rather than to the view.
        return observable.subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(new Func1<JSONObject, Observable<RichTextItem>>() {
                    @Override
                    public Observable<RichTextItem> call(final JSONObject json) {
                        // A failed token request becomes an error carrying the server message, and
                        // no upload starts.
                        if (!json.getBoolean("success")) {
                            return Observable.error(new Throwable(json.getString("message")));
                        }
                        // Observable.create defers the upload until flatMap subscribes, then emits
                        // the item or an error from the completion callback; it never calls
                        // onCompleted.
                        return Observable.create(new Observable.OnSubscribe<RichTextItem>() {
                            @Override
                            public void call(final Subscriber<? super RichTextItem> subscriber) {
                                // Before upload item.content is a local path; after success it is
                                // HTML, so the same item must not be uploaded twice.
                                final String path = item.content;
                                final String uptoken = json.getString("uptoken");
                                // The object key is derived from the local path by UploadUtils,
                                // but the final URL uses resultKey as returned by the upload.
                                final String key = UploadUtils.buildUploadKey(path);
                                // Logs both the local path and the derived key at info level for
                                // every upload.
                                Logger.info(TAG, "QINIU:path:" + path + ",key:" + key);
                                // put returns at once; complete runs later on a thread the SDK
                                // chooses, and uploadOptions lets the cancel flag stop the
                                // transfer.
                                uploader.put(path, key, uptoken, new UpCompletionHandler() {
                                            @Override
                                            public void complete(String resultKey, ResponseInfo info, org.json.JSONObject res) {
                                                // Any status for which isOK is false takes the error
                                                // branch, whose message is info.error.
                                                if (info.isOK()) {
                                                    // 图片上传成功
                                                    item.content = ImageTags.imageHtml.replace(ImageTags.imageUrlTag, UploadUtils.imageDomain + resultKey);
                                                    // The same item object is emitted, now carrying
                                                    // HTML, with its position unchanged so it keeps its
                                                    // place in the later sort.
                                                    subscriber.onNext(item);
                                                } else {
                                                    // 图片上传失败
                                                    Logger.info("UploadError", info.toString());
                                                    // A failed upload fails the whole publish, because
                                                    // the error travels down the flatMap chain.
                                                    subscriber.onError(new Throwable(info.error));
                                                }
                                            }
                                        }
                                        , uploadOptions);
                            }
                        });
                    }
                });
    }

    /**
     * 发布帖子
     *
     * @param categoryId
     * @param title
     * @param contentItems
     */
    public void publishPost(final String categoryId, final String title, final List<RichTextItem> contentItems) {
        // The title must be non-empty and at most 20 chars, counted as Java chars.
        if (CommonUtils.isEmpty(title)){
            // Empty title: a toast only, with no view callback and no request.
            AppContext.showLongToast(R.string.bqbnwk);
        }else if (title.length() > 20){
            // A 21-char title is rejected, while exactly 20 passes.
            AppContext.showLongToast(R.string.btbcg20z);
        }else {
            // Reset so that a cancel from an earlier run does not abort this one; items starts
            // empty for this run.
            cancelled = false;
            // onError, onNext and cancelUpload each turn this uploading state off again.
            view.showUploading(true);
            // A field rather than a local, because the collecting step below runs once per item
            // and needs a list that outlives each call.
            items = new ArrayList<>();
            // 逐个上传带图的内容，全部完成后按位置拼接成正文
            addSubscription(publishing = Observable.from(contentItems)
                    .observeOn(Schedulers.io())
                    .flatMap(new Func1<RichTextItem, Observable<RichTextItem>>() {
                        @Override
                        public Observable<RichTextItem> call(RichTextItem item) {
                            // Text items pass through unchanged. A null from uploadImage (no
                            // network) becomes an error, so nothing is posted.
                            return item.isImage ? uploadImage(item) == null ?
                                    Observable.error(new Throwable("无网络连接")) : uploadImage(item) : Observable.just(item);
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .flatMap(new Func1<RichTextItem, Observable<String>>() {
                        // Each item gets its own Observable.create, and only the call that brings
                        // items up to contentItems.size() emits anything.
                        @Override
                        public Observable<String> call(final RichTextItem item) {
                            return Observable.create(new Observable.OnSubscribe<String>() {
                                @Override
                                public void call(Subscriber<? super String> subscriber) {
                                    // Uploads finish in any order, so parts are collected here and
                                    // sorted by position only once every item has arrived.
                                    items.add(item);
                                    // Until the last part arrives nothing is emitted. With an
                                    // empty contentItems list nothing reaches this step and
                                    // createPost is never called.
                                    if (items.size() == contentItems.size()) {
                                        // For example, positions 0, 1, 2 arriving as 0, 2, 1 (the
                                        // image at 1 finished last) are joined as 0, 1, 2, each
                                        // followed by "\r\n".
                                        Collections.sort(items, new PositionComparator());
                                        StringBuilder builder = new StringBuilder();
                                        for (RichTextItem item : items)
                                            builder.append(item.content + "\r\n");
                                        // Dropped after the join; publishPost creates a new list
                                        // for the next run.
                                        items = null;
                                        // A body that is only whitespace and line breaks counts as
                                        // empty.
                                        if (CommonUtils.isEmpty(builder.toString().trim()))
                                            subscriber.onError(new Throwable("内容不能为空"));
                                        else
                                            subscriber.onNext(builder.toString());
                                    }
                                }
                            });
                        }
                    })
                    .observeOn(Schedulers.io())
                    .flatMap(new Func1<String, Observable<JSONObject>>() {
                        @Override
                        public Observable<JSONObject> call(String content) {
                            // With no stored memberId, "0" is sent.
                            String memberId = AppContext.getPrefString("memberId", "0");
                            // The request Observable is returned unsubscribed; flatMap subscribes
                            // to it, and subscribeOn io keeps the network call off the main
                            // thread.
                            return ServiceApi.createPost(categoryId, title, content, memberId);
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
                            // The uploading state is reset before the toast whatever the cause:
                            // token failure, upload failure, no network, blank body or a failed
                            // createPost.
                            view.showUploading(false);
                            Logger.error("Error", e.getMessage());
                            String msg = e.getMessage();
                            // The empty-body case is recognised by matching its message text, so
                            // the two literals must stay identical.
                            if ("内容不能为空".equals(msg)){
                                AppContext.showLongToast(R.string.nrbnwk);
                            }else {
                                // Every error other than the blank-body one, including the
                                // no-network error raised above, shows this same generic string.
                                AppContext.showLongToast(R.string.fwqfmqshzs);
                            }
                        }

                        @Override
                        public void onNext(JSONObject json) {
                            view.showUploading(false);
                            if (json.getBoolean("success")) {
                                //发布成功后清除草稿
                                DraftUtils.clearDraft();
                                AppContext.showToast(R.string.fbcg);
                                view.showPublished();
                            } else {
                                // A false success goes to handleAuthError with the error-code
                                // value, which is null when that key is absent; no toast is shown
                                // on this path.
                                view.handleAuthError(json.getInteger("error-code"));
                            }
                        }
                    })
            );
        }
    }

    /**
     * Collects parts for the current publish run; it is null before the first run, after the join
     * and after a cancel.
     */
    List<RichTextItem> items;
    /** The publish chain, which a cancel unsubscribes. */
    private rx.Subscription publishing;

    // 根据文章上的位置排序
    private class PositionComparator implements Comparator<RichTextItem> {
        /**
         * Items with equal positions keep their arrival order, because Collections.sort is stable.
         */
        public int compare(RichTextItem value1, RichTextItem value2) {
            return comparePosition(value1, value2);
        }

        public int comparePosition(RichTextItem value1, RichTextItem value2) {
            // Subtraction gives ascending position order as long as the difference fits in an int.
            return value1.position - value2.position;
        }
    }

    /**
     * Cancels by flag: running uploads see cancelled through uploadOptions, the publish chain ends,
     * collected parts are dropped, and the reply state is reset.
     */
    public void cancelUpload() {
        // 标记上传已取消
        cancelled = true;
        // publishing is null until the first publishPost, so a cancel before any publish only
        // resets the flag, items and the view.
        if (publishing != null)
            publishing.unsubscribe();
        // The next publishPost resets cancelled and builds a new list, so a cancel does not block
        // later runs.
        items = null;
        view.showUploading(false);
        AppContext.showLongToast("取消上传");
    }

}
