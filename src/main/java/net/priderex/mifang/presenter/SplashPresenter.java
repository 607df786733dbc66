/*
 * Runs three startup checks: whether the stored login token is still valid, whether a newer app
 * version exists, and whether caches must be cleared after a version change. checkLogin keeps the
 * "isLogin" and "memberId" preferences in step with the token. It resets them to false and "0" on
 * a missing token, a transport error or a rejected token, and other presenters read "memberId"
 * from the same preferences. checkVersion and checkLogin each send one request through
 * checkNetwork and handle the reply on the main thread. clearCacheOnVersionChange compares the
 * stored "version" preference with the running version name.
 */
package net.priderex.mifang.presenter;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;

import net.priderex.mifang.api.ServiceApi;
import net.priderex.mifang.app.AppContext;
import net.priderex.mifang.base.logic.BasePresenter;
import net.priderex.mifang.contract.UpdateContract.UpdateView;
import net.priderex.mifang.util.CacheUtils;
import net.priderex.mifang.util.CommonUtils;
import net.priderex.mifang.util.DeviceUtils;
import net.priderex.mifang.util.Logger;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SplashPresenter extends BasePresenter<UpdateView> {
    private Context context;
    private UpdateView view;

    public SplashPresenter(UpdateView view) {
        this.view = view;
        this.context = this.view.getActivity();
    }

    public void checkLogin() {
        String token = AppContext.getPrefString("token","");
        // Without a token, the user is treated as logged out, and no request is sent.
        if(CommonUtils.isEmpty(token)){
            AppContext.putBoolean("isLogin",false);
            AppContext.putString("memberId","0");
            return;
        }
        // When checkNetwork returns null, both preferences keep whatever was stored before.
        Observable<JSONObject> authResponse = checkNetwork(ServiceApi.checkToken(token));
        if (authResponse != null) {
            addSubscription(authResponse
                    .filter(new Func1<JSONObject, Boolean>() {
                        @Override
                        public Boolean call(JSONObject authInfo) {
                            // Skip empty responses.
                            return authInfo != null;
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
                            AppContext.putBoolean("isLogin",false);
                            AppContext.putString("memberId","0");
                        }

                        @Override
                        public void onNext(JSONObject authInfo) {
                            handleAuthResponse(authInfo);
                        }

                        private void handleAuthResponse(JSONObject authInfo) {
                            if (authInfo.getBoolean("success")) {
                                // "memberId" is not written on success, so it keeps the value
                                // stored earlier.
                                AppContext.putBoolean("isLogin",true);
                            } else {
                                int errorCode = authInfo.getInteger("error-code");
                                // The view is told the code before the stored login state is
                                // reset.
                                view.handleAuthError(errorCode);
                                AppContext.putBoolean("isLogin",false);
                                AppContext.putString("memberId","0");
                            }
                        }
                    }));
        }
    }

    /**
     * Sends the current version name. A true "data" field triggers showUpdate; false leaves the
     * view unchanged. Errors are only logged.
     */
    public void checkVersion() {
        Observable<JSONObject> appVersion = checkNetwork(ServiceApi.checkUpdate(DeviceUtils.getAppVersionName()));
        if (appVersion != null) {
            // observeOn comes before subscribeOn here, but in RxJava 1 subscribeOn applies to the
            // subscription wherever it is placed. The request therefore still runs on IO, and
            // onNext still arrives on the main thread.
            addSubscription(appVersion
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Subscriber<JSONObject>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // This uses android.util.Log directly, not the Logger used elsewhere.
                            Log.e("checkVersion", e.toString());
                        }

                        @Override
                        public void onNext(JSONObject jb) {
                            handleVersionResponse(jb);
                        }

                        private void handleVersionResponse(JSONObject versionInfo) {
                            if (versionInfo.getBoolean("data")) {
                                view.showUpdate();
                            }
                        }
                    }));
        }
    }

    public void clearCacheOnVersionChange() {
        final String version = DeviceUtils.getAppVersionName();
        // For example, a stored "1.0" and a running "1.1" differ, so "1.1" is stored and caches
        // are cleared. On the next launch the two match and nothing runs. The new version is
        // written before clearing starts, so clearing is attempted once per version change
        // whatever its result.
        if(!AppContext.getPrefString("version","").equals(version)){
            AppContext.putString("version",version);
            addSubscription(Observable.create(new Observable.OnSubscribe<String>() {

                        @Override
                        public void call(Subscriber<? super String> subscriber) {
                            try {
                                // This uses the view's activity, captured in the constructor, and
                                // runs on an IO thread because of the subscribeOn below.
                                CacheUtils.clearAllCache(context);
                            } catch (Exception e){
                                subscriber.onError(e);
                            }
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<String>() {
                        // The source never calls onNext, so this Action1 never receives an item.
                        // Subscribing only serves to run the clearing.
                        @Override
                        public void call(String success) {}
                    }));
        }
    }
}
