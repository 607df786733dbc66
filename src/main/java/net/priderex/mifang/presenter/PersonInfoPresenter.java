/*
 * Loads the signed-in user's profile, using the stored "token" preference, and delivers it to the
 * view as a PersonInfoBean. The request is subscribed on an IO thread and observed on the main
 * thread. When "success" is true, the whole response object is mapped onto the bean. Otherwise its
 * "error-code" integer goes to view.handleAuthError. When checkNetwork returns null, nothing is
 * shown, and transport errors are logged with a short toast.
 */
package net.priderex.mifang.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

import net.priderex.mifang.R;
import net.priderex.mifang.api.ServiceApi;
import net.priderex.mifang.app.AppContext;
import net.priderex.mifang.base.logic.BasePresenter;
import net.priderex.mifang.bean.PersonInfoBean;
import net.priderex.mifang.contract.PersonInfoContract.PersonInfoView;
import net.priderex.mifang.util.Logger;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PersonInfoPresenter extends BasePresenter<PersonInfoView>  {
    private Context context;
    private PersonInfoView view;


    /**
     * The context comes from the view's activity, so the view needs an activity when the presenter
     * is constructed.
     */
    public PersonInfoPresenter(PersonInfoView view) {
        this.view = view;
        this.context = view.getActivity();
    }

    public void loadPersonInfo() {

        // Unlike SplashPresenter.checkLogin, this method does not test the token before sending
        // it. The request is built with whatever the preference holds.
        Observable<JSONObject> authResponse = checkNetwork(ServiceApi.getPersonInfo(AppContext.getPrefString("token","")));
        if (authResponse != null) {
            addSubscription(authResponse
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<JSONObject>() {
                        @Override
                        public void onError(Throwable e) {
                            Logger.error("Error", e.getMessage());
                            // A short toast is used here, where NotificationPresenter and
                            // SecretaryPresenter use a long one for the same string.
                            AppContext.showToast(R.string.fwqfmqshzs);
                        }

                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onNext(JSONObject authInfo) {
                            handlePersonInfo(authInfo);
                        }
                        private void handlePersonInfo(JSONObject authInfo) {
                            if(authInfo.getBoolean("success")){
                                // The top-level response is mapped, not a nested "data" object, so
                                // the bean's fields must match top-level keys.
                                PersonInfoBean data = authInfo.toJavaObject(PersonInfoBean.class);
                                view.showPersonInfo(data);
                            }else{
                                // Only the view reacts to the error code. Unlike SplashPresenter,
                                // this method leaves the stored "isLogin" and "memberId"
                                // preferences as they are.
                                view.handleAuthError(authInfo.getInteger("error-code"));
                            }
                        }
                    }));
        }
    }
}
