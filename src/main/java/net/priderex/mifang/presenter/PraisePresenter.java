/*
 * Loads the current user's praise list page by page for a PraiseListView: loadPraises fetches page
 * 1 for pull-to-refresh, and loadPraisesPage fetches a caller-chosen page for load-more. Both
 * parse the "page"."list" array of a successful response into PraiseBean objects, store them in
 * the praises field and pass them to showPraises. Its second argument tells a refresh (false) from
 * a load-more (true), and its third is true when the page came back shorter than pageSize. A false
 * "success" flag calls showLoadFailed, while a stream error logs and shows a toast.
 */
package net.priderex.mifang.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import net.priderex.mifang.R;
import net.priderex.mifang.api.ServiceApi;
import net.priderex.mifang.app.AppContext;
import net.priderex.mifang.base.logic.BasePresenter;
import net.priderex.mifang.bean.PraiseBean;
import net.priderex.mifang.util.Logger;
import net.priderex.mifang.contract.PraiseListContract.PraiseListView;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * ClassName: PraisePresenter
 * 描述: 点赞列表
 */

public class PraisePresenter extends BasePresenter<PraiseListView> {

    /**
     * Holds only the most recently parsed page; each successful response replaces the list rather
     * than appending to it.
     */
    private List<PraiseBean> praises;
    private Context context;
    private PraiseListView view;

    public PraisePresenter(PraiseListView view){
        this.view = view;
        this.context = view.getActivity();
        // Starts as an empty list so the field is non-null before any response arrives.
        praises = new ArrayList<>();
    }

    /**
     * 下拉刷新
     * @param pageSize
     */
    public void loadPraises(final int pageSize) {
        // The page is fixed at 1 here, so a refresh always restarts from the top.
        Observable<JSONObject> observable = checkNetwork(ServiceApi.getMyEvaluatePraisePage(1,pageSize));
        if (observable != null)
            addSubscription(observable
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<JSONObject>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.error("Error", e.getMessage());
                            AppContext.showToast(R.string.fwqfmqshzs);
                        }

                        @Override
                        public void onNext(JSONObject json) {
                            if (json.getBoolean("success")) {
                                // The array is serialized back to a JSON string and parsed again
                                // to get typed PraiseBean items.
                                praises = JSONObject.parseArray(json.getJSONObject("page").getJSONArray("list").toJSONString(),PraiseBean.class);
                                // A full page means more may follow, so the last flag is false;
                                // with pageSize 10, 10 items give false, 7 items give true, and a
                                // null list also gives true and is passed on as null.
                                if (praises != null && praises.size() >= pageSize) {
                                    view.showPraises(praises, false, false);
                                } else
                                    view.showPraises(praises, false, true);
                            } else {
                                view.showLoadFailed();
                            }
                        }
                    })
            );
    }

    /*
    *上拉加载更多
    * */
    public void loadPraisesPage(final int page, final int pageSize) {
        // page is sent as given, so the caller tracks which page comes next.
        Observable<JSONObject> observable = checkNetwork(ServiceApi.getMyEvaluatePraisePage(page,pageSize));
        if (observable != null)
            addSubscription(observable
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<JSONObject>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.error("Error", e.getMessage());
                            AppContext.showToast(R.string.fwqfmqshzs);
                        }

                        @Override
                        public void onNext(JSONObject json) {
                            if (json.getBoolean("success")) {
                                praises = JSONObject.parseArray(json.getJSONObject("page").getJSONArray("list").toJSONString(),PraiseBean.class);
                                if (praises != null && praises.size() >= pageSize) {
                                    // Same end-of-list rule as loadPraises, with the second flag
                                    // true to mark a load-more result.
                                    view.showPraises(praises, true, false);
                                } else
                                    view.showPraises(praises, true, true);
                            } else {
                                view.showLoadFailed();
                            }
                        }
                    })
            );
    }
}
