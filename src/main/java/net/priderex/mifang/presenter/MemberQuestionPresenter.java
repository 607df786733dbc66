/*
 * Loads the current member's question list from ServiceApi.memberQuestionList and delivers each
 * page to a QuestionPageView. loadQuestions fetches page 1 and loadQuestionsPage fetches a given
 * page. They share the same handling and differ only in the page number sent and the second flag
 * passed to showQuestions. Requests run on the io scheduler, results arrive on the main thread,
 * and each subscription is registered through addSubscription.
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
import net.priderex.mifang.contract.QuestionPageContract.QuestionPageView;
import net.priderex.mifang.util.Logger;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Presenter for the member's answered-questions list. Each load replaces the list and hands only
 * the newly fetched page to the view.
 */
public class MemberQuestionPresenter extends BasePresenter<QuestionPageView> {
    private Context context;
    private QuestionPageView view;

    /**
     * Starts as an empty list, but a successful load can set it to null when the data field parses
     * to nothing.
     */
    private List<QuestionBean> questions;

    public MemberQuestionPresenter(QuestionPageView view) {
        this.view = view;
        this.context = view.getActivity();
        questions = new ArrayList<>();
    }
    /**
     * Always requests page 1. The argument i is sent as the page size and is also the threshold
     * used to decide whether more pages exist.
     */
    public void loadQuestions(int i) {

        // memberId falls back to "0" when none is stored. If checkNetwork returns null, no request
        // is made and the view gets no callback.
        Observable<JSONObject> observable = checkNetwork(ServiceApi.memberQuestionList(1,i,  AppContext.getPrefString("memberId","0")));
        if (observable != null) {
            // The request runs on io, and the callbacks run on the main thread because they touch
            // the view.
            addSubscription(observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<JSONObject>() {
                        // A helper on the anonymous subscriber, called only from onNext.
                        public void handleResponse(JSONObject jb) {
                            if(jb.getBoolean("success")){
                                // Replaces the field instead of appending to it, so the view
                                // receives only this page.
                                questions = JSONObject.parseArray(jb.getString("data"), QuestionBean.class);
                                // A null parse result or a page shorter than i counts as the last
                                // page. For example, i = 10 with 7 items passes true as the third
                                // argument. A null list is still passed through to the view.
                                if(questions == null || questions.size() < i){
                                    view.showQuestions(questions,false,true);
                                }else{
                                    view.showQuestions(questions,false,false);
                                }

                            }else{
                                // A response with success false shows the loading state, not an
                                // error.
                                view.showLoadFailed();
                            }
                        }
                        @Override
                        public void onError(Throwable e) {
                            // Only the message is logged; the Throwable itself, with its stack
                            // trace, is not passed on.
                            Logger.error("Error", e.getMessage());
                            // the failure path: shows the same toast and ends the loading
                            view.showLoadFailed();
                        }

                        @Override
                        public void onCompleted() {

                        }

                        // Every response goes straight to handleResponse; onCompleted does
                        // nothing, so completion after onNext has no visible effect.
                        @Override
                        public void onNext(JSONObject jb) {handleResponse(jb);
                        }
                    }));
        }
    }

    /**
     * Same flow as loadQuestions but for an arbitrary page. The second showQuestions argument is
     * true here, which marks this as a paging load rather than a first load.
     */
    public void loadQuestionsPage(int currentPage, int i) {

        // Sends the caller's currentPage and the stored memberId, falling back to "0"; i is again
        // both the page size and the last-page threshold.
        Observable<JSONObject> observable = checkNetwork(ServiceApi.memberQuestionList(currentPage,i,  AppContext.getPrefString("memberId","0")));
        // A null observable skips the request silently, as in loadQuestions.
        if (observable != null) {
            addSubscription(observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<JSONObject>() {
                        public void handleResponse(JSONObject jb) {
                            if(jb.getBoolean("success")){
                                // The data field is read as a JSON array string and parsed into
                                // QuestionBean objects, replacing whatever page was held before.
                                questions = JSONObject.parseArray(jb.getString("data"), QuestionBean.class);
                                // For example, currentPage 3 with i = 20 and 20 items passes false
                                // as the last flag, so the view may ask for page 4; 19 items
                                // passes true.
                                if(questions == null || questions.size() < i){
                                    view.showQuestions(questions,true,true);
                                }else{
                                    view.showQuestions(questions,true,false);
                                }

                            }else{
                                // A false success flag gets the same showLoadFailed call as a
                                // transport error.
                                view.showLoadFailed();
                            }
                        }
                        @Override
                        public void onError(Throwable e) {
                            Logger.error("Error", e.getMessage());
                            // the failure path: shows the same toast and ends the loading
                            view.showLoadFailed();
                        }

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onNext(JSONObject jb) {handleResponse(jb);
                        }
                    }));
        }
    }
}
