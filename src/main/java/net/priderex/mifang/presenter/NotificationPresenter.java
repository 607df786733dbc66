/*
 * Fetches the latest notification and news titles through ServiceApi.getLastNews and passes them
 * to the view. The request is wrapped by checkNetwork, and a null result from it counts as the
 * no-network case, which is reported at once. Otherwise the request is subscribed on an IO thread,
 * and its JSON result is handled on the main thread. A response with "success" true yields both
 * titles. Every other outcome ends in showLoadFailed, and the error and success-false paths also
 * show a long toast of the shared error string.
 */
package net.priderex.mifang.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

import net.priderex.mifang.R;
import net.priderex.mifang.api.ServiceApi;
import net.priderex.mifang.app.AppContext;
import net.priderex.mifang.base.logic.BasePresenter;
import net.priderex.mifang.contract.MyMessageContract.MyMessageView;
import net.priderex.mifang.util.Logger;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads notification and news titles from the app config and passes them to showLatestMessages.
 */
public class NotificationPresenter extends BasePresenter<MyMessageView>  {
    /**
     * Taken from the view's activity when the presenter is built, so the view must already be
     * attached to an activity by then.
     */
    private Context context;
    private MyMessageView view;


    public NotificationPresenter(MyMessageView view) {
        this.view = view;
        this.context = view.getActivity();
    }

    public void loadNotifications() {
        // checkNetwork hands back null instead of an Observable, and the branch below relies on
        // that.
        Observable<JSONObject> global =checkNetwork(ServiceApi.getLastNews());
        // showLoadFailed is the one outcome for no network, a transport error and success false.
        if (global == null) {
            view.showLoadFailed();
        } else {
            // addSubscription, from BasePresenter, holds the subscription that this call creates.
            // Each call to loadNotifications starts a fresh request.
            addSubscription(global
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<JSONObject>() {
                        @Override
                        public void onError(Throwable e) {
                            // Only the transport-error path is logged. The success-false path
                            // below shows the same toast without a log entry.
                            Logger.error("Error", "onError: "+e.getMessage());
                            view.showLoadFailed();
                            AppContext.showLongToast(R.string.fwqfmqshzs);
                        }

                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onNext(JSONObject jb) {
                            handleNotificationResponse(jb);
                        }

                        private void handleNotificationResponse(JSONObject jb) {
                            if(jb.getBoolean("success")){
                                // fastjson's getString returns null for an absent key, so either
                                // title can reach the view as null.
                                String notificationTitle = jb.getString("notificationTitle");
                                String newsTitle = jb.getString("newsTitle");
                                view.showLatestMessages(notificationTitle, newsTitle);
                            }else{
                                view.showLoadFailed();
                                AppContext.showLongToast(R.string.fwqfmqshzs);
                            }
                        }
                    }));
        }
    }
}
