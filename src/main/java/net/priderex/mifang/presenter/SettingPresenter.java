/*
 * Backs a settings screen: it reports the cache size, clears the cache and logs the member out.
 * The cache work runs inside Observable.create on the io scheduler and delivers the size string to
 * showCacheSize on the main thread. Logout sends the stored member id. Only on a success response
 * does it reset the stored session values and PageState before calling showLoggedOut.
 */
package net.priderex.mifang.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

import net.priderex.mifang.R;
import net.priderex.mifang.api.ServiceApi;
import net.priderex.mifang.app.AppContext;
import net.priderex.mifang.base.logic.BasePresenter;
import net.priderex.mifang.contract.InputContract;
import net.priderex.mifang.util.CacheUtils;
import net.priderex.mifang.util.Logger;
import net.priderex.mifang.util.PageState;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SettingPresenter extends BasePresenter<InputContract.InputView> {
    private InputContract.InputView view;
    private Context context;

    public SettingPresenter(InputContract.InputView view) {
        this.view = view;
        context = view.getActivity();
    }

    public void clearCache() {
        // clears the cache and reports the remaining cache size
        addSubscription(Observable.<String>create(s -> {
            try {
                CacheUtils.clearAllCache(context);
                s.onNext(CacheUtils.getTotalCacheSize(context));
            } catch (Exception e) {
                s.onError(e);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(input -> view.showCacheSize(input)));
    }

    public void loadCacheSize() {
        // Emits one size string and no completion. Any exception from reading the size goes to
        // onError instead of to the view.
        addSubscription(Observable.<String>create(s -> {
            try {
                s.onNext(CacheUtils.getTotalCacheSize(context));
            } catch (Exception e) {
                s.onError(e);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(input -> view.showCacheSize(input)));
    }

    public void logout() {
        // A missing member id falls back to an empty string here, not to the "0" used by the other
        // presenters. When checkNetwork returns null, nothing is shown.
        Observable<JSONObject> observable = checkNetwork(ServiceApi.logout(AppContext.getPrefString("memberId", "")));
        if (observable != null) {
            addSubscription(observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<JSONObject>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    Logger.error("Error", e.getMessage());
                    AppContext.showToast(R.string.fwqfmqshzs);
                }

                @Override
                public void onNext(JSONObject result) {
                    // Stored session values are reset only after the server confirms success. On
                    // failure or error, token, isLogin and memberId stay as they were.
                    if (result.getBoolean("success")) {
                        AppContext.putString("token", "");
                        AppContext.putBoolean("isLogin", false);
                        // "0" is the same signed-out member id that the login failure path writes.
                        AppContext.putString("memberId", "0");
                        PageState.clear();
                        view.showLoggedOut();
                    } else {
                        AppContext.showToast(R.string.fwqfmqshzs);
                    }
                }
            }));
        }
    }
}
