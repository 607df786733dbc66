/*
 * Base presenter: attach stores the view that subclasses use, and detach clears it and
 * unsubscribes every Rx subscription gathered by addSubscription. checkNetwork passes a request
 * observable through when a network is present. When offline it shows a toast and returns null, so
 * callers must check before subscribing.
 */
package net.priderex.mifang.base.logic;

import com.alibaba.fastjson.JSONObject;

import net.priderex.mifang.R;
import net.priderex.mifang.app.AppContext;
import net.priderex.mifang.util.DeviceUtils;

import rx.Observable;
import rx.Subscription;

public abstract class BasePresenter<T extends MvpContract.BaseView> implements MvpContract.Presenter<T> {

    protected T view;
   /**
    * Created lazily by the first addSubscription and stays null if nothing was ever added, which
    * is why unsubscribeAll checks for null.
    */
   private rx.subscriptions.CompositeSubscription subscriptions;

    private void unsubscribeAll() {
        if (subscriptions != null)
            subscriptions.unsubscribe();
    }

    protected Observable<JSONObject> checkNetwork(Observable<JSONObject> observable) {
        // 网络类型为0表示无网络连接
        if (DeviceUtils.getNetworkType() != 0) {
            return observable;
        }
        AppContext.showLongToast(R.string.no_net);
        return null;
    }

    @Override
    public void detach() {
        this.view = null;
        unsubscribeAll();
    }

    @Override
    public void attach(T view) {
        this.view = view;
    }

    protected void addSubscription(Subscription subscription) {
        if (subscriptions == null)
            subscriptions = new rx.subscriptions.CompositeSubscription();
        // After detach the composite stays unsubscribed and is not recreated, so RxJava
        // unsubscribes any subscription added later straight away.
        subscriptions.add(subscription);
    }
}
