/*
 * Logs a user in by phone and password, then checks the returned token in a second request before
 * treating the session as active. The two calls are chained with flatMap on the io scheduler. A
 * successful login stores token and memberId and switches to checkToken, while a failed login
 * passes its own response straight through. On the main thread, the final response decides between
 * two outcomes: store isLogin and phone, or reset token and memberId to their signed-out values.
 * The class also opens the password reset screen and shows a coming-soon toast.
 */
package net.priderex.mifang.presenter;

import com.alibaba.fastjson.JSONObject;

import net.priderex.mifang.R;
import net.priderex.mifang.api.ServiceApi;
import net.priderex.mifang.app.AppContext;
import net.priderex.mifang.base.logic.BasePresenter;
import net.priderex.mifang.base.ui.BaseActivity;
import net.priderex.mifang.contract.LoginContract.LoginView;
import net.priderex.mifang.ui.activity.mine.ResetPasswordActivity;
import net.priderex.mifang.util.CommonUtils;
import net.priderex.mifang.util.Logger;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class LoginPresenter extends BasePresenter<LoginView> {
    /**
     * Cast from the view's activity, so the constructor throws ClassCastException if the view is
     * not hosted by a BaseActivity.
     */
    private BaseActivity activity;
    private LoginView view;

    public LoginPresenter(LoginView view) {
        this.view = view;
        this.activity = (BaseActivity) view.getActivity();
    }

    /**
     * Only phone and pwd are checked for emptiness; deviceToken is sent as given. Every path that ends
     * the attempt hides the loading indicator.
     */
    public void login(String phone, String pwd,String deviceToken) {
        if (CommonUtils.isEmpty(phone)) {
            AppContext.showLongToast(activity.getString(R.string.enter_right_phone));
            view.hideLoading();
            return;
        }

        if (CommonUtils.isEmpty(pwd)) {
            AppContext.showLongToast(activity.getString(R.string.enter_password));
            view.hideLoading();
            return;
        }

        // A null from checkNetwork means no request is made and only the loading indicator is
        // cleared.
        Observable<JSONObject> observable = checkNetwork(ServiceApi.login(phone, pwd,deviceToken));
        if (observable == null) {
            view.hideLoading();
        } else {
            addSubscription(observable.subscribeOn(Schedulers.io())
                    .flatMap(new Func1<JSONObject, Observable<JSONObject>>() {
                        @Override
                        public Observable<JSONObject> call(JSONObject jb) {
                            // This runs on the io thread before checkToken is called, so token and
                            // memberId are already stored during the check. If checkToken reports
                            // failure, handleLoginResponse clears them again.
                            if (jb.getBoolean("success")) {
                                String token = jb.getString("token");
                                AppContext.putString("token", token);
                                AppContext.putString("memberId", jb.getString("memberId"));
                                return ServiceApi.checkToken(token);
                            } else {
                                return Observable.just(jb);
                            }
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<JSONObject>() {
                        @Override
                        public void onError(Throwable e) {
                            // Also reached when checkToken itself errors, in which case the token
                            // and memberId stored in the flatMap step stay in place.
                            Logger.error("Error",""+e.toString());
                            AppContext.showLongToast(R.string.fwqfmqshzs);
                            view.hideLoading();
                        }

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onNext(JSONObject jb) {
                            handleLoginResponse(jb);
                        }

                        private void handleLoginResponse(JSONObject jb) {
                            // jb is either the failed login response or the checkToken response. A
                            // true success here therefore means that both the login and the token
                            // check succeeded.
                            if (jb.getBoolean("success")) {
                                //携带着memeberId只有停留在登录状态
                                AppContext.putBoolean("isLogin",true);
                                AppContext.putString("phone", phone);
                                AppContext.showLongToast(R.string.login_success);
                                view.showLoggedIn();
                            } else {
                                //登陆失败 令memberId是默认的0
                                AppContext.putBoolean("isLogin",false);
                                AppContext.putString("token","");
                                AppContext.putString("memberId", "0");
                                // Shows the server's message from whichever of the two requests
                                // failed.
                                AppContext.showLongToast(jb.getString("message"));
                                view.hideLoading();
                            }
                        }
                    }));
        }
    }

    public void showComingSoon() {
        AppContext.showLongToast("即将开放");
    }

    public void openResetPassword() {
        // Uses the BaseActivity captured in the constructor.
        this.activity.launchActivity(ResetPasswordActivity.class);
    }

}
