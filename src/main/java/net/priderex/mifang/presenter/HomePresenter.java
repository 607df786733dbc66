/*
 * Loads three question lists for the home screen by chaining three requests in a fixed order:
 * recommended, then hot, then latest. Each step checks the response's success flag, parses data
 * into QuestionBean lists and stores them in fields, and only then starts the next request, so the
 * final callback can pass all three lists to showQuestionGroups at once. A failed step becomes an
 * Rx error that skips the remaining requests and calls showNoMore instead of showing partial
 * results.
 */
package net.priderex.mifang.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import net.priderex.mifang.api.ServiceApi;
import net.priderex.mifang.app.AppContext;
import net.priderex.mifang.base.logic.BasePresenter;
import net.priderex.mifang.bean.QuestionBean;
import net.priderex.mifang.contract.QuestionGroupContract;
import net.priderex.mifang.util.Logger;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 首页 Presenter
 */
public class HomePresenter extends BasePresenter<QuestionGroupContract.QuestionGroupView> {
    private QuestionGroupContract.QuestionGroupView view;
    private Context context;
    /**
     * These start as empty lists, and each parsed response replaces its list as a whole rather
     * than adding to it.
     */
    List<QuestionBean> recommendedQuestions;
    List<QuestionBean> hotQuestions;
    List<QuestionBean> latestQuestions;


    public HomePresenter(QuestionGroupContract.QuestionGroupView view) {
        this.view = view;
        // The context is taken from the view's activity once, when the presenter is built.
        context = view.getActivity();
        recommendedQuestions = new ArrayList<>();
        hotQuestions = new ArrayList<>();
        latestQuestions = new ArrayList<>();
    }


    /**
     * 拉取数据
     *  加载问题列表
     *  三个页面(推荐,热门,最新)依次请求问题列表数据,全部成功后一起显示
     */
    public void loadQuestionGroups(){
        // Read once per call and captured by the second flatMap's anonymous class, so the
        // latest-list request uses the same id as the recommended one.
        final String member_id = AppContext.getPrefString("memberId", "0");
        Observable<JSONObject> mObservable = null ;
        // The recommended source depends on login: getQuestionListByMemberLabel when logged in, otherwise
        // getRecommendQuestionList. memberId falls back to "0".
        if (AppContext.getPrefBoolean("isLogin", false)){
            // The same 1 and 2 pair goes to the hot and latest requests; in QuestionListPresenter,
            // loadMoreQuestions fills these two positions with its pagenum and pagesize.
            mObservable = checkNetwork(ServiceApi.getQuestionListByMemberLabel(1, 2, member_id));
        }else {
            mObservable = checkNetwork(ServiceApi.getRecommendQuestionList(1, 2, member_id));
        }


        // If checkNetwork returns null, nothing is subscribed and the view gets no callback at
        // all.
        if (mObservable != null) {
            addSubscription(mObservable.flatMap(new Func1<JSONObject, Observable<JSONObject>>() {
                        @Override
                        public Observable<JSONObject> call(JSONObject jsonObject) {
                            // Only the recommended request goes through checkNetwork; the hot and
                            // latest observables returned from these flatMaps are used as they
                            // are.
                            if (jsonObject.getBoolean("success")) {
                                recommendedQuestions = JSONObject.parseArray(jsonObject.getString("data"), QuestionBean.class);
                                return ServiceApi.getHotQuestionList(1, 2);
                            }
                            // Returning an error Observable ends the chain in onError below
                            // without making the hot or latest request.
                            return Observable.error(new Throwable("get recommend question Error!"));
                        }
                    }).flatMap(new Func1<JSONObject, Observable<JSONObject>>() {
                        @Override
                        public Observable<JSONObject> call(JSONObject jsonObject) {
                            if (jsonObject.getBoolean("success")) {
                                hotQuestions = JSONObject.parseArray(jsonObject.getString("data"), QuestionBean.class);
                                return ServiceApi.getQuestionList(1, 2, member_id);
                            }
                            // A hot-list failure skips the latest request in the same way and also
                            // ends in showNoMore.
                            return Observable.error(new Throwable("get hot question Error!"));
                        }
                    })
                    .subscribeOn(Schedulers.io())// 拉取所需数据的过程耗时,放在子线程中执行
                    .observeOn(AndroidSchedulers.mainThread())// 完成后传递到主线程执行,对用户可见
                    .subscribe(new Subscriber<JSONObject>() { //- 设置接受数据subscriber
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.error("Error", e.getMessage());
                            // On failure the view gets no lists, even when earlier steps
                            // succeeded; the fields keep whatever was parsed before the error.
                            view.showNoMore();
                        }

                        @Override
                        public void onNext(JSONObject jsonObject) {
                            // Only this branch reaches showQuestionGroups, with the two lists
                            // stored by the flatMaps plus the latest list parsed here.
                            if (jsonObject.getBoolean("success")) {
                                latestQuestions = JSONObject.parseArray(jsonObject.getString("data"), QuestionBean.class);
                                view.showQuestionGroups(recommendedQuestions, hotQuestions, latestQuestions);
                            } else {
                                view.showNoMore();
                            }
                        }
                    }));
        }
    }
}
