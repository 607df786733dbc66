/*
 * Loads a room's rating summary and paged reviews, and toggles a like on one review, reporting to
 * an EvaluateView. Reviews accumulate in the public evaluates list: loadEvaluates clears it when a
 * page-1 response succeeds and appends each page. togglePrise finds a review in that list by
 * position, so the list must already hold it at that index. Every request goes through
 * checkNetwork, runs on the io scheduler and reports on the Android main thread. A null
 * Observable, a thrown error or a false "success" each end in hideLoading.
 */
package net.priderex.mifang.presenter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

import net.priderex.mifang.R;
import net.priderex.mifang.api.ServiceApi;
import net.priderex.mifang.app.AppContext;
import net.priderex.mifang.base.logic.BasePresenter;
import net.priderex.mifang.bean.Evaluate;
import net.priderex.mifang.contract.EvaluateContract;
import net.priderex.mifang.util.Logger;

import rx.Observable;
import rx.Subscriber;

public class EvaluatePresenter extends BasePresenter<EvaluateContract.EvaluateView> {

    private EvaluateContract.EvaluateView view;
    /**
     * Created empty once and then changed in place, never replaced, so any reference to it held
     * elsewhere keeps seeing the updates.
     */
    public ArrayList<Evaluate> evaluates;

    public EvaluatePresenter(EvaluateContract.EvaluateView view) {
        this.view = view;
        evaluates = new ArrayList<>();
    }

    /**
     * 评价综述
     * @param id 房源编号
     */
    public void loadEvaluateSummary(int id) {
        // On success only showScores is called, without hideLoading.
        Observable<JSONObject> observable = checkNetwork(ServiceApi.getRoomEvaluateScore(id));
        if (observable == null) {
            view.hideLoading();
        } else {
            addSubscription(observable.subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<JSONObject>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.error("Error",e.getMessage());
                            AppContext.showToast(R.string.fwqfmqshzs);
                            view.hideLoading();
                        }

                        @Override
                        public void onNext(JSONObject jsonObject) {
                            if (jsonObject.getBoolean("success")) {
                                // Scores are read from the top level of the response, not from a
                                // data object, and passed as total, evaluate count, equipment, env
                                // and traffic in that order.
                                view.showScores(jsonObject.getDouble("total"), jsonObject.getInteger("evaluateCount"), jsonObject.getDouble("equipment"), jsonObject.getDouble("env"),jsonObject.getDouble("traffic"));
                            } else {
                                view.hideLoading();
                                AppContext.showToast(R.string.fwqfmqshzs);
                            }
                        }
                    }));
        }
    }

    /**
     * 房屋评价
     * @param id 房源编号
     * @param page 页数
     */
    public void loadEvaluates(int id, int page) {
        // The page size is fixed at 10 whatever the caller wants.
        Observable<JSONObject> observable = checkNetwork(ServiceApi.getRoomEvaluatePage(id, page, 10));
        if (observable == null) {
            view.hideLoading();
        } else {
            addSubscription(observable.subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<JSONObject>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.error("Error",e.getMessage());
                            AppContext.showToast(R.string.fwqfmqshzs);
                            view.hideLoading();
                        }

                        @Override
                        public void onNext(JSONObject jsonObject) {
                            if (jsonObject.getBoolean("success")) {
                                // Clearing happens when the page-1 response arrives, not when it
                                // is requested, so older entries stay in the list until then and a
                                // failed refresh leaves them in place.
                                if (page == 1) {
                                    evaluates.clear();
                                }
                                view.hideLoading();
                                JSONObject json = jsonObject.getJSONObject("page");
                                // If the response has no page object, the list stays as it is
                                // (already cleared when page is 1) and setLoadState is not called.
                                if (json != null) {
                                    JSONArray results = json.getJSONArray("list");
                                    // Each element is turned back into text and parsed into an
                                    // Evaluate before being appended. Example: with 25 reviews and
                                    // 10 returned per page, pages 1, 2 and 3 leave 10, 20 and 25
                                    // entries.
                                    for (int i = 0; i < results.size(); i ++) {
                                        Evaluate evaluate = JSON.parseObject(results.get(i).toString(), Evaluate.class);
                                        evaluates.add(evaluate);
                                    }
                                    // The first argument is always true; the second comes from the
                                    // server's lastPage flag.
                                    view.setLoadState(true, json.getBoolean("lastPage"));
                                }
                            } else {
                                view.hideLoading();
                                AppContext.showToast(R.string.fwqfmqshzs);
                            }
                        }
                    }));
        }
    }

    /**
     * 给评价点赞
     * @param position 第几个
     * @param id 评价Id
     */
    public void togglePrise(final int position, long id) {
        // position is used only in the callback, to index evaluates; the id alone identifies the
        // review to the server.
        Observable<JSONObject> observable = checkNetwork(ServiceApi.praiseRoomEvaluate(id));
        if (observable == null) {
            view.hideLoading();
        } else {
            addSubscription(observable.subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<JSONObject>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.error("Error",e.getMessage());
                            AppContext.showToast(R.string.fwqfmqshzs);
                            view.hideLoading();
                        }

                        @Override
                        public void onNext(JSONObject jsonObject) {
                            if (jsonObject.getBoolean("success")) {
                                // The list may change between request and response, for example
                                // when a page-1 reload clears it, so position must still be in
                                // range when this runs.
                                Evaluate evaluate = evaluates.get(position);
                                // Any isPrise other than 0 counts as liked and is reset to 0. The
                                // count always comes from the server's priseCount rather than
                                // being computed locally: with isPrise 0 and priseCount 6, the
                                // review becomes isPrise 1 with count 6.
                                if (evaluate.getIsPrise() == 0) {
                                    evaluate.setIsPrise(1);
                                    evaluate.setPrise_count(jsonObject.getInteger("priseCount"));
                                } else {
                                    evaluate.setIsPrise(0);
                                    evaluate.setPrise_count(jsonObject.getInteger("priseCount"));
                                }
                                // Success ends in showPraiseChanged and failure in hideLoading.
                                view.showPraiseChanged();
                            } else {
                                view.hideLoading();
                                AppContext.showToast(R.string.fwqfmqshzs);
                            }
                        }
                    }));
        }
    }

}
