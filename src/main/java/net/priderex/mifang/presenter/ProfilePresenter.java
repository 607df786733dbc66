/*
 * Edits the current member's profile in three ways: uploading an avatar to Qiniu storage and
 * recording its URL, saving single fields, and loading a summary. Each call reads "memberId" from
 * preferences, defaulting to "0", which is also the value SplashPresenter stores on logout. The
 * first request of each call goes through checkNetwork. A null result there makes the call do
 * nothing, except in loadSummary, which reports showLoadFailed. Results reach the SettingsView on
 * the main thread. The UploadManager is obtained once in the constructor and reused for every
 * upload.
 */
package net.priderex.mifang.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import net.priderex.mifang.R;
import net.priderex.mifang.api.ServiceApi;
import net.priderex.mifang.app.AppContext;
import net.priderex.mifang.base.logic.BasePresenter;
import net.priderex.mifang.contract.SettingsContract.SettingsView;
import net.priderex.mifang.util.Logger;
import net.priderex.mifang.util.UploadUtils;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ProfilePresenter extends BasePresenter<SettingsView>  {
    private Context context;
    private SettingsView view;
    /**
     * Comes from UploadUtils.getUploadManager() and is used only by the upload step inside
     * uploadAvatar.
     */
    private UploadManager uploadManager;

    public ProfilePresenter(SettingsView view) {
        this.view = view;
        this.context = this.view.getActivity();
        uploadManager = UploadUtils.getUploadManager();
    }

    /**
     * Three chained steps: get an upload token from getQiniuUpToken, upload the file, then save
     * the resulting URL for the member. A failure in any step ends in the same generic toast.
     */
    public void uploadAvatar(final String filePath) {
        // Read once before the chain starts, and declared final so the anonymous Func1 below can
        // capture it. A memberId stored later does not change which member the picture is saved
        // for.
        final String memberId = AppContext.getPrefString("memberId","0");
        // Only the token request passes through checkNetwork. The upload and addPic steps run only
        // if it returns a non-null Observable.
        Observable<JSONObject> defaultData = checkNetwork(ServiceApi.getQiniuUpToken());
        if (defaultData != null) {
            addSubscription(defaultData
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .flatMap(new Func1<JSONObject, Observable<String>>() {
                        @Override
                        public Observable<String> call(final JSONObject jb) {
                            // A false "success" becomes an error carrying the server's "message".
                            // That skips both the upload and addPic and lands in the final
                            // onError.
                            if(!jb.getBoolean("success")){
                                return Observable.error(new Throwable(jb.getString("message")));
                            }
                            // Observable.create adapts Qiniu's callback API to Rx. The upload
                            // starts when this Observable is subscribed, and its outcome is pushed
                            // to the subscriber from the completion handler.
                            return Observable.create(new Observable.OnSubscribe<String>(){

                                @Override
                                public void call(final Subscriber<? super String> subscriber) {
                                    String path = filePath;
                                    String uploadToken = jb.getString("uptoken");
                                    // The same key is used as the storage key and as the tail of
                                    // the URL built after the upload.
                                    String key = UploadUtils.buildUploadKey(path);
                                    // The last argument is Qiniu's optional upload options.
                                    // Passing null uses the defaults.
                                    uploadManager.put(path, key, uploadToken,
                                            new UpCompletionHandler() {
                                                @Override
                                                public void complete(String key, ResponseInfo info, org.json.JSONObject response){
                                                    if (info.isOK()) {
                                                        // The URL is exactly UploadUtils.imageDomain
                                                        // followed by the key, with no separator inserted
                                                        // between them.
                                                        subscriber.onNext(UploadUtils.imageDomain+key);
                                                    } else {
                                                        // Qiniu's error text becomes the Throwable message
                                                        // that onError logs.
                                                        subscriber.onError(new Throwable(info.error));
                                                    }
                                                }

                                            }, null);
                                }
                            });
                        }
                    })
                    .observeOn(Schedulers.io())
                    .flatMap(new Func1<String, Observable<JSONObject>>() {
                        @Override
                        public Observable<JSONObject> call(String imgUrl) {
                            // The saved value is the uploaded URL built above, not the local file
                            // path.
                            return ServiceApi.addPic(memberId,imgUrl);
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<JSONObject>() {
                        @Override
                        public void onError(Throwable e) {
                            Logger.error("Error", e.getMessage());
                            AppContext.showToast(R.string.fwqfmqshzs);
                        }

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onNext(JSONObject jb) {
                            handleAvatarResult(jb);
                        }

                        private void handleAvatarResult(JSONObject jb) {
                            if(jb.getBoolean("success")){
                                // The view is given the local file path, not the uploaded URL.
                                view.showAvatar(filePath);
                            }else{
                                AppContext.showToast(R.string.fwqfmqshzs);
                            }

                        }
                    }));
        }
    }

    /**
     * Sends one field and its new value through changePersonInfo. On success the view gets back the
     * same field and name that were sent, not values from the response.
     */
    public void updateProfile(final String field, final String name) {
        String memberId = AppContext.getPrefString("memberId","0");
        // The field name and value are passed to the server exactly as received.
        Observable<JSONObject> response = checkNetwork(ServiceApi.changePersonInfo(memberId, field,name));
        if (response != null) {
            addSubscription(response
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<JSONObject>() {
                        @Override
                        public void onError(Throwable e) {
                            Logger.error("Error", e.getMessage());
                            AppContext.showToast(R.string.fwqfmqshzs);
                        }

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onNext(JSONObject jb) {
                            handleProfileResult(jb);
                        }

                        private void handleProfileResult(JSONObject jb) {
                            if(jb.getBoolean("success")){
                                // No data from the response is read here.
                                view.showSaved(field, name);
                            }else{
                                AppContext.showToast(R.string.fwqfmqshzs);
                            }

                        }

                    }));
        }
    }

    /**
     * Loads the member summary. Every failure path ends in showLoadFailed, and transport errors show
     * no toast, unlike the other calls here.
     */
    public void loadSummary() {
        String memberId = AppContext.getPrefString("memberId","0");
        Observable<JSONObject> summary = checkNetwork(ServiceApi.getPersonInfoMobile(memberId));
        if (summary == null) {
            // No request is made when checkNetwork returns null, and the view is told straight
            // away.
            view.showLoadFailed();
        } else {
            addSubscription(summary
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<JSONObject>() {
                        @Override
                        public void onError(Throwable e) {
                            Logger.error("Error", e.getMessage());
                            view.showLoadFailed();
                        }

                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onNext(JSONObject jb) {
                            handleSummaryResponse(jb);
                        }
                        private void handleSummaryResponse(JSONObject jb) {
                            if(jb.getBoolean("success")){
                                // The raw "data" object is passed on. getJSONObject yields null if
                                // the key is absent.
                                view.showProfile(jb.getJSONObject("data"));
                            }else{
                                view.showLoadFailed();
                            }

                        }

                    }));
        }
    }

}
