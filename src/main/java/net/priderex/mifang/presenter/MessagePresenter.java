/*
 * Loads pages of notices from the server and hands them to a message list view. Both load methods
 * run the request on the io scheduler and handle the result on the main thread. There they parse
 * records.list into MessageBean objects and call showMessages on success, while a failed response
 * or an error calls showEmpty. When checkNetwork returns null, neither method tells the view
 * anything, so any loading state the view shows is left as it is.
 */
package net.priderex.mifang.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

import net.priderex.mifang.api.ServiceApi;
import net.priderex.mifang.base.logic.BasePresenter;
import net.priderex.mifang.bean.MessageBean;
import net.priderex.mifang.contract.MessageListContract;
import net.priderex.mifang.util.Logger;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MessagePresenter extends BasePresenter<MessageListContract.MessageListView> {
    private MessageListContract.MessageListView view;
    private Context context;

    public MessagePresenter(MessageListContract.MessageListView view) {
        this.view = view;
        context = view.getActivity();
    }

    public void loadMessages(int pageNum) {
        // Passes 1 as the first argument of loadNotices and pageNum as the second.
        // loadMoreMessages instead passes pageNum first and -1 second.
        Observable<JSONObject> observable = checkNetwork(ServiceApi.loadNotices(1, pageNum));
        if (observable != null) {
            addSubscription(observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<JSONObject>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    Logger.error("Error", "onError: " + e.getMessage());
                    view.showEmpty();
                }

                @Override
                public void onNext(JSONObject result) {
                    // A missing success key gives a null Boolean, which throws on unboxing.
                    if (result.getBoolean("success")) {
                        // records and its list must both be present when success is true, because
                        // a missing key returns null and the chained call then throws a
                        // NullPointerException.
                        List<MessageBean> list = JSON.parseArray(result.getJSONObject("records").getJSONArray("list").toString(), MessageBean.class);
                        view.showMessages(list);
                    }else
                        view.showEmpty();
                }
            }));
        }
    }

    public void loadMoreMessages(int pageNum) {
        // Same response handling as loadMessages; only the arguments to loadNotices differ.
        Observable<JSONObject> observable = checkNetwork(ServiceApi.loadNotices(pageNum, -1));
        if (observable != null) {
            addSubscription(observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<JSONObject>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    Logger.error("Error", e.getMessage());
                    // An error shows the empty state in the same way that a response with success
                    // set to false does.
                    view.showEmpty();
                }

                @Override
                public void onNext(JSONObject result) {
                    if (result.getBoolean("success")) {
                        List<MessageBean> list = JSON.parseArray(result.getJSONObject("records").getJSONArray("list").toString(), MessageBean.class);
                        view.showMessages(list);
                    }else
                        view.showEmpty();
                }
            }));
        }
    }
}
