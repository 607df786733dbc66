/*
 * Sends a feedback text to the server as an online message for the stored member id, then reports
 * the outcome to a simple list view. Empty input is refused locally with a toast. Otherwise the
 * request runs on the io scheduler and its result is handled on the main thread, where a success
 * response calls showSent and every other outcome calls hideLoading.
 */
package net.priderex.mifang.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

import net.priderex.mifang.R;
import net.priderex.mifang.api.ServiceApi;
import net.priderex.mifang.app.AppContext;
import net.priderex.mifang.base.logic.BasePresenter;
import net.priderex.mifang.contract.SimpleListContract;
import net.priderex.mifang.util.CommonUtils;
import net.priderex.mifang.util.Logger;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FeedbackPresenter extends BasePresenter<SimpleListContract.SimpleListView> {
    private SimpleListContract.SimpleListView view;
    private Context context;

    public FeedbackPresenter(SimpleListContract.SimpleListView view) {
        this.view = view;
        context = view.getActivity();
    }

    /**
     * The caller is expected to have shown a loading state already, because each path that does
     * not reach showSent calls hideLoading.
     */
    public void submitFeedback(String content) {
        if (CommonUtils.isEmpty(content)){
            AppContext.showToast("输入不能为空");
            view.hideLoading();
            return;
        }
        // The member id falls back to "0" when none is stored, so the request is still sent. A
        // null from checkNetwork means no request is made and only the loading state is cleared.
        Observable<JSONObject> observable = checkNetwork(ServiceApi.sendOnlineMessage(AppContext.getPrefString("memberId", "0"), content));
        if (observable == null)
            view.hideLoading();
        else {
            addSubscription(observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<JSONObject>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    Logger.error("Error", e.getMessage());
                    AppContext.showToast(R.string.fwqfmqshzs);
                    view.hideLoading();
                }

                @Override
                public void onNext(JSONObject result) {
                    // showSent is called on success and hideLoading on failure.
                    if (result.getBoolean("success")) {
                        view.showSent();
                    } else {
                        view.hideLoading();
                    }
                }
            }));
        }
    }
}
