/*
 * Loads paged headline records from ServiceApi.getTopRecord into the public headlines list and
 * tells a RefreshableView whether more pages exist. Requesting page "1" restarts the list and any
 * other page appends to it, so callers need to request pages in order for the list to match the
 * server's order.
 */
package net.priderex.mifang.presenter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

import net.priderex.mifang.api.ServiceApi;
import net.priderex.mifang.base.logic.BasePresenter;
import net.priderex.mifang.bean.Headline;
import net.priderex.mifang.contract.RefreshableContract.RefreshableView;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * headlines is public and builds up across pages; callers read it directly after showLoaded.
 */
public class HeadlinePresenter extends BasePresenter<RefreshableView> {
    public ArrayList<Headline> headlines = new ArrayList<>();

    public void loadHeadlines(String type, String page,String ad_id) {
        // Only the exact string "1" clears the list; any other value, such as "01", appends.
        if ("1".equals(page)) {
            headlines.clear();
        }
        Observable<JSONObject> response = checkNetwork(ServiceApi.getTopRecord(type, page,ad_id));
        // Without a network connection the view is told there is nothing more, the same as a
        // transport error.
        if (response == null) {
            view.showNoMore();
            return;
        }
        addSubscription(response.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<JSONObject>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                view.showNoMore();
            }

            @Override
            public void onNext(JSONObject response) {
                // An unsuccessful response calls no view method, so the view stays as it was.
                if (response.getBoolean("success")){
                    JSONObject data = response.getJSONObject("data");
                    if (data != null) {
                        JSONArray headlineArr = data.getJSONArray("list");
                        // Each element is turned back into JSON text and parsed as a Headline,
                        // then added after the entries of earlier pages.
                        for (Object headlineObj : headlineArr) {
                            Headline headline = JSON.parseObject(headlineObj.toString(), Headline.class);
                            headlines.add(headline);
                        }
                        // The server's lastPage flag is passed straight to showLoaded.
                        view.showLoaded(data.getBoolean("lastPage"));
                    } else {
                        view.showNoMore();
                    }
                }
            }
        }));
    }

}
