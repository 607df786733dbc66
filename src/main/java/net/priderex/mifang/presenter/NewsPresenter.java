/*
 * Fetches pages of news entries and converts each one into a NewsBatch, which holds one or more
 * SecretaryMessageBean items and a formatted time. Requests run on the io scheduler, and the
 * conversion runs on the main thread in onNext. Once the whole page is converted, showNews
 * receives it together with the lastPage flag from data. The two load methods share the same
 * conversion and differ only in the arguments they pass to loadNews.
 */
package net.priderex.mifang.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import net.priderex.mifang.R;
import net.priderex.mifang.api.ServiceApi;
import net.priderex.mifang.app.AppContext;
import net.priderex.mifang.base.logic.BasePresenter;
import net.priderex.mifang.bean.NewsBatch;
import net.priderex.mifang.bean.SecretaryMessageBean;
import net.priderex.mifang.contract.NewsListContract;
import net.priderex.mifang.util.CommonUtils;
import net.priderex.mifang.util.Logger;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Presenter that turns news list entries into NewsBatch items for the view. Every failure path
 * calls showLoadFailed.
 */
public class NewsPresenter extends BasePresenter<NewsListContract.NewsListView> {
    private NewsListContract.NewsListView view;
    private Context context;

    public NewsPresenter(NewsListContract.NewsListView view) {
        this.view = view;
        context = view.getActivity();
    }

    /**
     * pageNum is not read. The request always passes 1 and pageSize to loadNews.
     */
    public void loadLatestBatches(int pageNum, int pageSize) {
        Observable<JSONObject> observable = checkNetwork(ServiceApi.loadNews(1, pageSize));
        if (observable == null)
            view.showLoadFailed();
        else {
            addSubscription(observable
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<JSONObject>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // The toast is shown after the view has switched to its failed state.
                            Logger.error("LoginPresenter", "onError: " + e.getMessage());
                            view.showLoadFailed();
                            AppContext.showToast(R.string.fwqfmqshzs);
                        }

                        @Override
                        public void onNext(JSONObject result) {
                            // A missing success key gives a null Boolean, which throws when it is
                            // unboxed here.
                            if (result.getBoolean("success")) {
                                List<NewsBatch> batches = new ArrayList<>();
                                // data and its list must be present. An empty list still reaches
                                // showNews as an empty batch list.
                                JSONArray array = result.getJSONObject("data").getJSONArray("list");
                                for (int i = 0; i < array.size(); ++i) {
                                    NewsBatch batch = new NewsBatch();
                                    // status 1 is a single message, otherwise the entry holds a batch of messages
                                    if (array.getJSONObject(i).getInteger("status") == 1) {
                                        // The whole entry object is parsed as the one message, so
                                        // the entry's own fields fill the SecretaryMessageBean.
                                        SecretaryMessageBean msg = JSON.parseObject(array.get(i).toString(), SecretaryMessageBean.class);
                                        List<SecretaryMessageBean> list = new ArrayList<>();
                                        list.add(msg);
                                        batch.msg = list;
                                    } else {
                                        // Each element of batch_list becomes one message, in the
                                        // order the server sent them.
                                        batch.msg = JSONObject.parseArray(array.getJSONObject(i).getJSONArray("batch_list").toString(), SecretaryMessageBean.class);
                                    }
                                    // Only characters 0 to 11 of batch_num are read as
                                    // yyyyMMddHHmm; for a 16-character value, the last 4
                                    // characters are dropped. A batch_num shorter than 12
                                    // characters throws StringIndexOutOfBoundsException.
                                    batch.time = CommonUtils.convertDateFormat(array.getJSONObject(i).getString("batch_num").substring(0, 12), "yyyyMMddHHmm");
                                    batches.add(batch);
                                }
                                // The second argument is always true in this class. lastPage must
                                // be present, because a null Boolean throws on unboxing.
                                view.showNews(batches, true,  result.getJSONObject("data").getBoolean("lastPage"));
                            } else {
                                view.showLoadFailed();
                                AppContext.showToast(R.string.fwqfmqshzs);
                            }
                        }
                    }));
        }
    }

    /**
     * pageSize is not read. The request passes pageNum and -1 to loadNews.
     */
    public void loadBatches(int pageNum, int pageSize) {
        Observable<JSONObject> observable = checkNetwork(ServiceApi.loadNews(pageNum, -1));
        if (observable == null)
            view.showLoadFailed();
        else {
            addSubscription(observable
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<JSONObject>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.error("Error", e.getMessage());
                            view.showLoadFailed();
                            AppContext.showToast(R.string.fwqfmqshzs);
                        }

                        @Override
                        public void onNext(JSONObject result) {
                            if (result.getBoolean("success")) {
                                List<NewsBatch> batches = new ArrayList<>();
                                // The conversion below follows the same per-entry rules as in
                                // loadLatestBatches, including the status check and the
                                // 12-character batch_num prefix.
                                JSONArray array = result.getJSONObject("data").getJSONArray("list");
                                for (int i = 0; i < array.size(); ++i) {
                                    NewsBatch batch = new NewsBatch();
                                    // status 1 is a single message, otherwise the entry holds a batch of messages
                                    if (array.getJSONObject(i).getInteger("status") == 1) {
                                        SecretaryMessageBean msg = JSON.parseObject(array.get(i).toString(), SecretaryMessageBean.class);
                                        List<SecretaryMessageBean> list = new ArrayList<>();
                                        list.add(msg);
                                        batch.msg = list;
                                    } else {
                                        batch.msg = JSONObject.parseArray(array.getJSONObject(i).getJSONArray("batch_list").toString(), SecretaryMessageBean.class);
                                    }
                                    batch.time = CommonUtils.convertDateFormat(array.getJSONObject(i).getString("batch_num").substring(0, 12), "yyyyMMddHHmm");
                                    batches.add(batch);
                                }
                                // Passes true and lastPage in the same way as loadLatestBatches,
                                // so the view cannot tell from these arguments which method loaded
                                // the page.
                                view.showNews(batches, true,  result.getJSONObject("data").getBoolean("lastPage"));
                            } else {
                                view.showLoadFailed();
                                AppContext.showToast(R.string.fwqfmqshzs);
                            }
                        }
                    }));
        }
    }
}
