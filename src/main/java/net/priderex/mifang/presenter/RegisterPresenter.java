/*
 * Checks phone numbers and passwords on the device, requests a verification code, logs in and
 * registers, and reports each outcome to the view. Every network call goes through checkNetwork
 * and is skipped when that returns null; the rest run on the io scheduler and report on the main
 * thread. Login chains into a user-info check and writes token, memberId, isLogin and phone to
 * AppContext preferences; QuestionDetailPresenter reads memberId from the same preferences.
 */
package net.priderex.mifang.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

import java.util.concurrent.TimeUnit;

import net.priderex.mifang.R;
import net.priderex.mifang.api.ServiceApi;
import net.priderex.mifang.app.AppContext;
import net.priderex.mifang.base.logic.BasePresenter;
import net.priderex.mifang.contract.RegisterContract;
import net.priderex.mifang.util.CommonUtils;
import net.priderex.mifang.util.Logger;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Presenter for sending a verification code, login and registration. The activity from the view is
 * kept as context for string lookups.
 */
public class RegisterPresenter extends BasePresenter<RegisterContract.RegisterView>{
    private RegisterContract.RegisterView view;
    private Context context;
    public RegisterPresenter(RegisterContract.RegisterView view) {
        this.view = view;
        // getActivity is called only once, so the presenter keeps the activity the view had when
        // the presenter was built.
        context = view.getActivity();
    }

    /**
     * The code request and the countdown start together but run independently: the countdown lasts
     * the full 60 seconds whether the request succeeds, fails or errors.
     */
    public void sendCode(String phone) {
        // The phone must be 11 digits: a 1, then one of 3, 4, 5, 7 or 8, then 9 more digits. For
        // example, 13800000000 passes and 12800000000 fails. The emptiness check runs first, so
        // matches is only reached for non-empty input.
        if (!CommonUtils.isEmpty(phone) && phone.matches("[1][34578]\\d{9}")) {
            // A null observable means no request is sent. Here nothing else happens either, not
            // even the countdown.
            Observable<JSONObject> observable = checkNetwork(ServiceApi.getRegisterPhoneCaptcha(phone));
            if (observable != null) {
                // The lambda form of subscribe takes one handler for values and one for errors,
                // with nothing on completion.
                addSubscription(observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
                    // Only a failed request gets a toast. Success is silent, because the countdown
                    // below already gives the feedback.
                    if (!result.getBoolean("success")) {
                        AppContext.showToast(result.getString("message"));
                    }
                }, e -> {
                    Logger.error("Error", e.getMessage());
                    // A network error only shows a toast; the countdown keeps running.
                    AppContext.showToast(R.string.fwqfmqshzs);
                }));
                // 60 second countdown before the code can be requested again
                addSubscription(Observable.interval(0, 1, TimeUnit.SECONDS).take(60).map(seconds -> (int) (59 - seconds))
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(() -> view.startCountdown()).doOnUnsubscribe(() -> view.endCountdown())
                        .subscribe(new Subscriber<Integer>() {
                            // Left empty on purpose: endCountdown comes from doOnUnsubscribe,
                            // which runs both after the 60th tick completes and when the
                            // subscription is removed early.
                            @Override
                            public void onCompleted() {

                            }

                            // This only logs; endCountdown still runs through doOnUnsubscribe once
                            // the error ends the subscription.
                            @Override
                            public void onError(Throwable e) {
                                Logger.error("Error", e.getMessage());
                            }

                            @Override
                            public void onNext(Integer seconds) {
                                // Receives 59 down to 0, one value per second, with the first
                                // value straight away. interval yields 0..59 and the map turns 0
                                // into 59 and 59 into 0.
                                view.setCountdown(seconds);
                            }
                        }));
            }
        } else
            AppContext.showToast(context.getString(R.string.phone_error));
    }

    /**
     * Logs in, then loads the user info with the new token. Both requests run as one chain, so any
     * error from either reaches the same onError.
     */
    public void login(String phone, String password, String deviceToken) {
        // deviceToken goes to the login request unchanged.
        Observable<JSONObject> observable = checkNetwork(ServiceApi.login(phone, password, deviceToken));
        // Without network, showRegisterFailed still runs so the view leaves its busy state.
        if (observable == null)
            view.showRegisterFailed();
        else {
            // after a successful login, load the user info with the returned token
            addSubscription(observable.concatMap(result -> {
                // concatMap waits for the login response before it starts the inner request, so
                // checkToken always sees a stored token.
                Observable<JSONObject> obs;
                // The token and memberId are stored before the second request, so they stay saved
                // even if checkToken fails afterwards.
                if (result.getBoolean("success")) {
                    String token = result.getString("token");
                    AppContext.putString("token", token);
                    AppContext.putString("memberId", result.getString("memberId"));
                    obs = ServiceApi.checkToken(token);
                } else {
                    // A failed login is passed downstream unchanged so onNext can show the
                    // server's message.
                    obs = Observable.just(result);
                }
                return obs;
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<JSONObject>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.error("Error", e.getMessage());
                            AppContext.showToast(R.string.fwqfmqshzs);
                            // isLogin is not written on this path, so it keeps whatever value it
                            // had before.
                            view.showRegisterFailed();
                        }

                        @Override
                        public void onNext(JSONObject result) {
                            // The result here is the user info response after a successful login,
                            // or the original login failure.
                            if (result.getBoolean("success")) {
                                // isLogin and phone are written only once the user info has
                                // loaded.
                                AppContext.putBoolean("isLogin", true);
                                // phone comes from the method argument, because neither response
                                // is read for it.
                                AppContext.putString("phone", phone);
                                // This is the call made on the success path.
                                view.showLoggedIn();
                            } else {
                                // Reached both for a failed login and for a failed user-info
                                // check; in the second case the token and memberId were already
                                // stored.
                                AppContext.putBoolean("isLogin", false);
                                AppContext.showToast(result.getString("message"));
                                view.showRegisterFailed();
                            }
                        }
                    }));
        }
    }

    /**
     * Checks run in order: phone, code, password, confirmation. Each failed check shows one toast,
     * calls showRegisterFailed and stops.
     */
    public void register(String phone, String password, String confirmPassword, String code) {
        // Same phone pattern as in sendCode; an invalid phone skips every other check.
        if (!CommonUtils.isEmpty(phone) && phone.matches("[1][34578]\\d{9}")) {
            if (CommonUtils.isEmpty(code)) {
                AppContext.showToast(context.getString(R.string.check_code_empty));
                view.showRegisterFailed();
                return;
            }
            // The password must be 6 to 16 ASCII letters or digits. For example, abc123 passes,
            // while abc12 (too short) and abc_123 (underscore) fail.
            if (CommonUtils.isEmpty(password) || !password.matches("[a-zA-Z0-9]{6,16}")){
                AppContext.showToast(context.getString(R.string.password_error));
                view.showRegisterFailed();
                return;
            }
            // A null confirmPassword never equals the password, so it is reported as a mismatch.
            if (!password.equals(confirmPassword)) {
                AppContext.showToast(context.getString(R.string.password_not_same));
                view.showRegisterFailed();
                return;
            }
            // Only the phone, password and code are sent; confirmPassword is used only for the
            // check on the device.
            Observable<JSONObject> observable = checkNetwork(ServiceApi.registerByPhone(phone, password, code));
            if (observable == null)
                view.showRegisterFailed();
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
                                view.showRegisterFailed();
                            }

                            @Override
                            public void onNext(JSONObject result) {
                                if (result.getBoolean("success")) {
                                    AppContext.showToast(R.string.register_success);
                                    // memberId is zero-padded to at least 6 digits: 42 becomes
                                    // 000042, and 1234567 stays 1234567.
                                    view.showRegistered(String.format("%06d", result.getInteger("memberId")), phone, password);
                                } else {
                                    // On failure the generic string resource is shown, not the
                                    // server's message.
                                    AppContext.showToast(R.string.fwqfmqshzs);
                                    view.showRegisterFailed();
                                }
                            }
                        }));
            }
        }else {
            // An empty or malformed phone gives the same toast as in sendCode, plus
            // showRegisterFailed so the view leaves its busy state.
            AppContext.showToast(context.getString(R.string.phone_error));
            view.showRegisterFailed();
        }
    }
}
