/*
 * Loads question lists for one of three tabs, chosen by the labels "推荐", "热门" and "最新", and sends
 * an ignore request for a single question. loadQuestions and loadMoreQuestions build the same
 * request for a given label and differ only in the paging arguments and in the first flag passed
 * to showQuestions: false from loadQuestions, true from loadMoreQuestions. Each successful
 * response replaces the questions field and reaches the view on the main thread. Failures end in
 * showLoadFailed, or in showIgnoreFailed for ignoreQuestion.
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
import net.priderex.mifang.contract.QuestionListContract;
import net.priderex.mifang.ui.activity.community.QuestionMoreActivity;
import net.priderex.mifang.util.Logger;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 问题列表 加载类
 */
public class QuestionListPresenter extends BasePresenter<QuestionListContract.QuestionListView> {
    /**
     * Starts empty and is replaced, not extended, by each successful response, so it holds only
     * the latest page.
     */
    private List<QuestionBean> questions;
    private Context context;
    private QuestionListContract.QuestionListView view;

    public QuestionListPresenter(QuestionListContract.QuestionListView view) {
        this.view = view;
        context = view.getActivity();
        questions = new ArrayList<>();
    }



    /**
     * 刷新关注的问题
     * @param question_id
     */
    public void ignoreQuestion(final String question_id) {

        // Unlike the list loaders, this request is not passed through checkNetwork, so it is
        // subscribed whenever ServiceApi returns an Observable.
        Observable<JSONObject> mObservable = ServiceApi.ignoreQuestion(question_id, AppContext.getPrefString("memberId", "0"));
        // If ServiceApi returns null, no request is made and the view gets no callback.
        if (mObservable != null) {
            addSubscription(mObservable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<JSONObject>() {

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Any error, or success false, ends in showIgnoreFailed. Success only calls
                            // showIgnored and uses no data from the response.
                            view.showIgnoreFailed();
                        }

                        @Override
                        public void onNext(JSONObject jsonObject) {
                            if (jsonObject.getBoolean("success")) {
                                view.showIgnored();
                            } else {
                                view.showIgnoreFailed();
                            }
                        }
                    }));
        }
    }




    /**
     * 加载问题列表
     * @param type
     * @param pageNum
     */
    public void loadQuestions(String type, int pageNum) {
        // Stays null for any type other than the three labels, so an unknown type sends no request
        // and triggers no view call.
        Observable<JSONObject> mObservable = null;
        String member_id = AppContext.getPrefString("memberId", "0");
        // equals is called on type itself, so a null type throws a NullPointerException here.
        if (type.equals("推荐")) {
            // For the recommended tab, logged-in members get getQuestionListByMemberLabel and everyone else
            // gets getRecommendQuestionList. memberId falls back to "0".
            if (AppContext.getPrefBoolean("isLogin", false)) {
                // The first argument is fixed at 1, and pageNum goes in the second position, which
                // loadMoreQuestions fills with its pagesize argument.
                mObservable = checkNetwork(ServiceApi.getQuestionListByMemberLabel(1, pageNum, member_id));
            } else {
                mObservable = checkNetwork(ServiceApi.getRecommendQuestionList(1, pageNum, member_id));
            }
        } else if (type.equals("热门")) {
            // The hot list takes no member id, unlike the other two tabs.
            mObservable = checkNetwork(ServiceApi.getHotQuestionList(1, pageNum));
        } else if (type.equals("最新")) {
            mObservable = checkNetwork(ServiceApi.getQuestionList(1, pageNum, member_id));
        }
        // A null here means either an unknown type or a null from checkNetwork; in both cases the
        // view gets no callback.
        if (mObservable != null) {
            addSubscription(mObservable
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<JSONObject>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Errors and success false both end in showLoadFailed rather than an
                            // error message.
                            Logger.error("Error", e.getMessage());
                            view.showLoadFailed();
                        }

                        @Override
                        public void onNext(JSONObject jsonObject) {
                            if (jsonObject.getBoolean("success")) {
                                // The data field is parsed as a QuestionBean list; the null check
                                // below also covers a parse that gives no list.
                                questions = JSONObject.parseArray(jsonObject.getString("data"), QuestionBean.class);
                                // The test compares against the static
                                // QuestionMoreActivity.pageSize. If that were 10, ten questions
                                // give showQuestions(list, false, false) and seven give
                                // showQuestions(list, false, true).
                                if (questions != null && questions.size() >= QuestionMoreActivity.pageSize) {
                                    view.showQuestions(questions, false, false);
                                } else {
                                    view.showQuestions(questions, false, true);
                                }
                            } else {
                                view.showLoadFailed();
                            }
                        }
                    }));
        }
    }

    /**
     * 更新更多问题
     * @param type
     * @param pagenum
     * @param pagesize
     */
    public void loadMoreQuestions(String type, int pagenum, int pagesize) {
        Observable<JSONObject> mObservable = null;
        String member_id = AppContext.getPrefString("memberId", "0");
        if (type.equals("推荐")) {
            if (AppContext.getPrefBoolean("isLogin", false)) {
                // Tab and login choice work as in loadQuestions, but here the caller's pagenum and
                // pagesize both go to the server.
                mObservable = checkNetwork(ServiceApi.getQuestionListByMemberLabel(pagenum, pagesize, member_id));
            } else {
                mObservable = checkNetwork(ServiceApi.getRecommendQuestionList(pagenum, pagesize, member_id));
            }
        } else if (type.equals("热门")) {
            mObservable = checkNetwork(ServiceApi.getHotQuestionList(pagenum, pagesize));
        } else if (type.equals("最新")) {
            mObservable = checkNetwork(ServiceApi.getQuestionList(pagenum, pagesize, member_id));
        }
        if (mObservable != null) {
            addSubscription(mObservable
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<JSONObject>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.error("Error", e.getMessage());
                            // Uses the same showLoadFailed as the first-page load, so this
                            // callback alone does not tell the view which load failed.
                            view.showLoadFailed();
                        }

                        @Override
                        public void onNext(JSONObject jsonObject) {
                            if (jsonObject.getBoolean("success")) {
                                questions = JSONObject.parseArray(jsonObject.getString("data"), QuestionBean.class);
                                // The threshold is still QuestionMoreActivity.pageSize, not the
                                // pagesize argument. With a pagesize of 20 and a constant of 10, a
                                // response of 15 questions still gives showQuestions(list, true,
                                // false).
                                if (questions != null && questions.size() >= QuestionMoreActivity.pageSize) {
                                    // The first true marks results from loadMoreQuestions;
                                    // loadQuestions passes false in that position.
                                    view.showQuestions(questions, true, false);
                                } else {
                                    view.showQuestions(questions, true, true);
                                }
                            } else {
                                view.showLoadFailed();
                            }
                        }
                    }));
        }
    }
}
