/*
 * Requests a verification code for a phone number, and submits a new password together with that
 * code. Both actions check the phone against the same pattern before any request is sent. sendCode
 * then starts two independent subscriptions: the code request and a one-second countdown shown by
 * the view. resetPassword checks the code, the password rule and the confirmation, in that order,
 * before it sends anything. Network work runs on the io scheduler, and results are handled on the
 * main thread.
 */
package net.priderex.mifang.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

import java.util.concurrent.TimeUnit;

import net.priderex.mifang.R;
import net.priderex.mifang.api.ServiceApi;
import net.priderex.mifang.app.AppContext;
import net.priderex.mifang.base.logic.BasePresenter;
import net.priderex.mifang.contract.ProgressContract;
import net.priderex.mifang.util.CommonUtils;
import net.priderex.mifang.util.Logger;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Presenter for sending a reset code and changing the password. Every rejected or failed path ends
 * with showResetFailed so the view returns to idle.
 */
public class ResetPasswordPresenter extends BasePresenter<ProgressContract.ProgressView> {
    private ProgressContract.ProgressView view;
    private Context context;

    public ResetPasswordPresenter(ProgressContract.ProgressView view) {
        this.view = view;
        context = view.getActivity();
    }

    public void sendCode(String phone) {
        // Uses the same 11-digit phone rule as RegisterPresenter.
        if (!CommonUtils.isEmpty(phone) && phone.matches("[1][34578]\\d{9}")) {
            // When checkNetwork returns null, neither the code request nor the countdown starts,
            // and no toast is shown.
            Observable<JSONObject> observable = checkNetwork(ServiceApi.getPhoneCaptcha(phone));
            if (observable != null) {
                // A successful response shows nothing. The countdown below starts at once,
                // whatever this request later returns.
                addSubscription(observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
                    if (!result.getBoolean("success"))
                        AppContext.showToast(result.getString("message"));
                }, err -> {
                    Logger.error("Error", err.getMessage());
                    AppContext.showToast(R.string.fwqfmqshzs);
                }));

                // 60 second countdown before the code can be requested again
                addSubscription(Observable.interval(0, 1, TimeUnit.SECONDS).take(60).map(seconds -> (int) (59 - seconds))
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(() -> view.startCountdown()).doOnUnsubscribe(() -> view.endCountdown())
                        .subscribe(new Subscriber<Integer>() {
                            // Left empty on purpose: endCountdown is done by doOnUnsubscribe, which
                            // runs after the 60th tick and also when the subscription is dropped.
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                // An error in the countdown is only logged; no value is sent to
                                // the view.
                                Logger.error("Error", e.getMessage());
                            }

                            @Override
                            public void onNext(Integer seconds) {
                                // Values run from 59 down to 0. interval emits 0 at once and then
                                // one value each second, take keeps ticks 0 to 59, and the map
                                // turns tick 0 into 59 and tick 59 into 0.
                                view.setCountdown(seconds);
                            }
                        }));
            }
        }else
            AppContext.showToast(context.getString(R.string.phone_error));
    }

    /**
     * Validation order and password rule are the same as in RegisterPresenter.register.
     */
    public void resetPassword(String phone, String new_password, String confirmPassword, String code) {
        // Any phone that fails the pattern goes to the final else, which shows the phone error and
        // the failed state.
        if (!CommonUtils.isEmpty(phone) && phone.matches("[1][34578]\\d{9}")) {
            if (CommonUtils.isEmpty(code)) {
                AppContext.showToast(context.getString(R.string.check_code_empty));
                view.showResetFailed();
                return;
            }
            // The new password must be 6 to 16 ASCII letters or digits in total. "abc12" has 5
            // characters and is rejected, while "abc123" is accepted.
            if (CommonUtils.isEmpty(new_password) || !new_password.matches("[a-zA-Z0-9]{6,16}")){
                AppContext.showToast(context.getString(R.string.password_error));
                view.showResetFailed();
                return;
            }
            // equals is called on the already validated new_password, so a null confirmPassword
            // simply counts as a mismatch.
            if (!new_password.equals(confirmPassword)) {
                AppContext.showToast(context.getString(R.string.password_not_same));
                view.showResetFailed();
                return;
            }
            Observable<JSONObject> observable = checkNetwork(ServiceApi.resetPassword(phone, new_password, code));
            // The failed state is shown without a toast when checkNetwork returns null.
            if (observable == null)
                view.showResetFailed();
            else {
                addSubscription(observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<JSONObject>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                Logger.error("Error", e.getMessage());
                                AppContext.showToast(R.string.fwqfmqshzs);
                                view.showResetFailed();
                            }

                            @Override
                            public void onNext(JSONObject result) {
                                // Only this success branch calls showPasswordReset instead of showResetFailed.
                                if (result.getBoolean("success")) {
                                    AppContext.showToast("修改成功");
                                    view.showPasswordReset();
                                } else {
                                    AppContext.showToast(result.getString("message"));
                                    view.showResetFailed();
                                }
                            }
                        }));
            }
        }else {
            AppContext.showToast(context.getString(R.string.phone_error));
            view.showResetFailed();
        }
    }
}
