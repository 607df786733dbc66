/*
 * Loads one secretary message by id through ServiceApi.loadNewsDetail and shows it as a
 * SecretaryMessageBean. The request is subscribed on IO, observed on the main thread and
 * registered through addSubscription. On success, only the nested "data" object is mapped to the
 * bean. The error and success-false paths also show a long toast of the shared error string, while
 * the no-network path shows none.
 */
package net.priderex.mifang.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

import net.priderex.mifang.R;
import net.priderex.mifang.api.ServiceApi;
import net.priderex.mifang.app.AppContext;
import net.priderex.mifang.base.logic.BasePresenter;
import net.priderex.mifang.bean.SecretaryMessageBean;
import net.priderex.mifang.contract.SecretaryContract.SecretaryView;
import net.priderex.mifang.util.Logger;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SecretaryPresenter extends BasePresenter<SecretaryView>  {
    private Context context;
    private SecretaryView view;


    /**
     * The context is taken from the view's activity at construction.
     */
    public SecretaryPresenter(SecretaryView view) {
        this.view = view;
        this.context = view.getActivity();
    }

    /**
     * The id is passed to the request unchanged. It is not checked for null or empty here.
     */
    public void loadSecretaryMessage(String id) {
        Observable<JSONObject> observable = checkNetwork(ServiceApi.loadNewsDetail(id));
        // Every failure path ends in showLoadFailed: no network, a transport error, or success false.
        if (observable == null) {
            view.showLoadFailed();
        } else {
            addSubscription(observable
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<JSONObject>() {
                        @Override
                        public void onError(Throwable e) {
                            // The throwable's message is logged before the view is told, so the
                            // cause stays visible even though the view only learns of a failure.
                            Logger.error("Error", e.getMessage());
                            view.showLoadFailed();
                            AppContext.showLongToast(R.string.fwqfmqshzs);
                        }

                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onNext(JSONObject jb) {
                            handleMessageResponse(jb);
                        }
                        private void handleMessageResponse(JSONObject jb) {
                            if(jb.getBoolean("success")){
                                // Unlike PersonInfoPresenter, which maps the whole response, only
                                // the "data" object is converted here.
                                SecretaryMessageBean data = jb.getJSONObject("data").toJavaObject(SecretaryMessageBean.class);
                                view.showMessage(data);
                            }else{
                                view.showLoadFailed();
                                AppContext.showLongToast(R.string.fwqfmqshzs);
                            }
                        }
                    }));
        }
    }
}
