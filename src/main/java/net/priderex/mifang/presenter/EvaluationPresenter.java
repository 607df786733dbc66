/*
 * Validates a room evaluation made of three scores and text, uploads each image item of a
 * rich-text list to Qiniu storage, and submits scores, text and the image urls through
 * ServiceApi.addEvaluate. submitEvaluation builds one Rx chain: each item is either uploaded
 * through uploadImage, which first fetches an upload token, or passed through unchanged. Every
 * result is collected in the shared uploadedImages list; once all items have arrived they are
 * sorted back by index and the image urls are joined into the single string sent to the server.
 * The server's answer and any failure reach the ToggleView on the main thread.
 */
package net.priderex.mifang.presenter;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.priderex.mifang.R;
import net.priderex.mifang.api.ServiceApi;
import net.priderex.mifang.app.AppContext;
import net.priderex.mifang.base.logic.BasePresenter;
import net.priderex.mifang.contract.ToggleContract.ToggleView;
import net.priderex.mifang.util.Logger;
import net.priderex.mifang.util.UploadUtils;
import net.priderex.mifang.widget.RichTextEditor;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class EvaluationPresenter extends BasePresenter<ToggleView> {
    private ToggleView toggleView;
    /**
     * Qiniu client taken from UploadUtils once and reused for every put in uploadImage.
     */
    private com.qiniu.android.storage.UploadManager uploader;
    /**
     * Collector shared by the stages of submitEvaluation's chain; created fresh for each
     * submission and set to null once the joined string is built. Items can arrive out of order
     * because uploads finish at different times.
     */
    List<RichTextEditor.RichTextItem> uploadedImages;

    public EvaluationPresenter(ToggleView view) {
        this.toggleView = view;
        uploader = UploadUtils.getUploadManager();
    }

    /**
     * The checks run in order and stop at the first zero score or blank content, showing a toast
     * and hiding loading without sending any request. A score of 0 means the category was not
     * rated, and content must not be null since length() is called on it.
     */
    public void submitEvaluation(final int roomId, final int surroundingScore, final int environmentScore, final int trafficScore, final String content, final ArrayList<RichTextEditor.RichTextItem> images) {
        if (surroundingScore==0){
            AppContext.showToast("请评分周边配套");
            toggleView.hideLoading();
        }else if (environmentScore==0){
            AppContext.showToast("请评分环境绿化");
            toggleView.hideLoading();
        }else if (trafficScore==0){
            AppContext.showToast("请评分交通状况");
            toggleView.hideLoading();
        }else if (content.length()==0||content.trim().length()==0){
            AppContext.showToast("请输入评价内容");
            toggleView.hideLoading();
        }else {
            uploadedImages = new ArrayList<>();
            toggleView.showSubmitting(true);
            // Items are emitted in list order, but flatMap merges the uploads as they finish, so
            // completion order may differ from list order; the later sort by index restores it.
            addSubscription(Observable.from(images)
                    .observeOn(Schedulers.io())
                    .flatMap(new Func1<RichTextEditor.RichTextItem, Observable<RichTextEditor.RichTextItem>>() {
                        @Override
                        public Observable<RichTextEditor.RichTextItem> call(RichTextEditor.RichTextItem item) {
                            // Text items skip the upload and pass straight through so they still
                            // count toward the total used to detect completion.
                            if (item.isImage) {
                                if (uploadImage(item) == null) {
                                    // A null observable means checkNetwork found no connection;
                                    // turning it into an error sends the whole chain to onError
                                    // instead of handing flatMap nothing to subscribe to.
                                    return Observable.error(new Throwable("无网络连接"));
                                }
                                return uploadImage(item);
                            }
                            return Observable.just(item);
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .flatMap(new Func1<RichTextEditor.RichTextItem, Observable<String>>() {
                        @Override
                        public Observable<String> call(final RichTextEditor.RichTextItem item) {
                            // Only the call that adds the last item emits, so exactly one joined
                            // string reaches addEvaluate. The calls before it never emit.
                            return Observable.create(new Observable.OnSubscribe<String>() {
                                @Override
                                public void call(Subscriber<? super String> subscriber) {
                                    // Every arriving item, image or text, adds one entry, so the
                                    // size reaches images.size() only after the final item.
                                    uploadedImages.add(item);
                                    // once every item has arrived, join the image urls in their original order
                                    if (uploadedImages.size() == images.size()) {
                                        // Sorting by index puts items back in editor order;
                                        // arrivals with index 2, 0, 1 become 0, 1, 2. Only image
                                        // items are then appended to the string.
                                        Collections.sort(uploadedImages, new IndexComparator());
                                        StringBuilder sb = new StringBuilder();
                                        for (RichTextEditor.RichTextItem item : uploadedImages) {
                                            if (item.isImage) {
                                                sb.append(item.path + ";");
                                            }
                                        }
                                        // Drops the trailing separator, so "a;b;" becomes "a;b";
                                        // with no image items the string stays empty.
                                        String imgFormatStr = sb.length() != 0 ? sb.substring(0, sb.length() - 1) : "";
                                        // Released here because the joined string now carries
                                        // everything the next stage needs.
                                        uploadedImages = null;
                                        subscriber.onNext(imgFormatStr);
                                    }
                                }
                            });
                        }
                    })
                    .observeOn(Schedulers.io())
                    .flatMap(new Func1<String, Observable<JSONObject>>() {
                        @Override
                        public Observable<JSONObject> call(String imgFormatStr) {
                            // Runs once per joined string, which is once per submission, sending
                            // the url list as imgFormatStr.
                            return ServiceApi.addEvaluate(roomId, surroundingScore, environmentScore, trafficScore, content, imgFormatStr);
                        }
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<JSONObject>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    // Any failure in the chain lands here, whether no network, a
                                    // refused token, a failed upload or a failed submit; the view
                                    // leaves the submitting state and hides loading.
                                    Logger.error("Error", e.toString());
                                    AppContext.showToast(R.string.fwqfmqshzs);
                                    toggleView.hideLoading();
                                    toggleView.showSubmitting(false);
                                }

                                @Override
                                public void onNext(JSONObject response) {
                                    // The submitting state is cleared before success is checked,
                                    // so the view leaves it in both outcomes.
                                    toggleView.showSubmitting(false);
                                    if (response.getBoolean("success")) {
                                        toggleView.showSubmitted();
                                    } else {
                                        toggleView.hideLoading();
                                        AppContext.showToast(R.string.fwqfmqshzs);
                                    }
                                }
                            }
                    ));
        }
    }

    /**
     * Fetches upload data via getQiniuUpToken, then uploads item.path under a key from
     * UploadUtils.buildUploadKey using the response's uptoken. Returns null, after hiding loading,
     * when checkNetwork gives null.
     */
    private Observable<RichTextEditor.RichTextItem> uploadImage(final RichTextEditor.RichTextItem item) {
        // Each image upload fetches its own token before putting the file.
        Observable<JSONObject> response = checkNetwork(ServiceApi.getQiniuUpToken());
        if (response == null) {
            toggleView.hideLoading();
            return null;
        }
        return response.subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).flatMap(new Func1<JSONObject, Observable<RichTextEditor.RichTextItem>>() {
            @Override
            public Observable<RichTextEditor.RichTextItem> call(final JSONObject response) {
                // A refused token request becomes an error carrying the server's message, which
                // fails the whole submission.
                if (!response.getBoolean("success")) {
                    return Observable.error(new Throwable(response.getString("message")));
                }
                return Observable.create(new Observable.OnSubscribe<RichTextEditor.RichTextItem>() {
                    @Override
                    public void call(final Subscriber<? super RichTextEditor.RichTextItem> subscriber) {
                        final String path = item.path;
                        final String token = response.getString("uptoken");
                        // The storage key is derived from the local path through
                        // UploadUtils.buildUploadKey.
                        final String key = UploadUtils.buildUploadKey(path);
                        Logger.info("", "QINIU:path:" + path + ",key:" + key);
                        // uploader.put works asynchronously; the handler below decides whether the
                        // item is emitted or an error is raised.
                        uploader.put(path, key, token, new com.qiniu.android.storage.UpCompletionHandler() {
                            @Override
                            public void complete(String qKey, com.qiniu.android.http.ResponseInfo qInfo, org.json.JSONObject jsonData) {
                                if (qInfo.isOK()) {
                                    // upload success
                                    item.path = "http://" + UploadUtils.imageDomain + qKey;
                                    subscriber.onNext(item);
                                } else {
                                    // upload error
                                    Logger.info("UploadError", qInfo.toString());
                                    subscriber.onError(new Throwable(qInfo.error));
                                    toggleView.showSubmitting(false);
                                }
                            }
                        }, null);
                    }
                });
            }
        });
    }

    private class IndexComparator implements Comparator<RichTextEditor.RichTextItem> {
        @Override
        public int compare(RichTextEditor.RichTextItem o1, RichTextEditor.RichTextItem o2) {
            // Negative when o1 has the smaller index, which gives ascending index order.
            return (o1.index - o2.index);
        }
    }
}
