/*
 * Lists the member's collected questions in pages and removes a question from that collection,
 * reporting to a PendingQuestionView. Every request sends the memberId stored in preferences, or
 * "0", runs on an io thread and is delivered on the main thread through addSubscription; with no
 * network each method returns without telling the view. The load methods replace the stored list
 * with each page and mark it as the last page when it is null or shorter than pageSize.
 */
package net.priderex.mifang.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import net.priderex.mifang.R;
import net.priderex.mifang.api.ServiceApi;
import net.priderex.mifang.app.AppContext;
import net.priderex.mifang.base.logic.BasePresenter;
import net.priderex.mifang.bean.QuestionBean;
import net.priderex.mifang.contract.PendingQuestionContract.PendingQuestionView;
import net.priderex.mifang.util.Logger;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class QuestionPresenter extends BasePresenter<PendingQuestionView> {
    private Context context;
    private PendingQuestionView questionView;
    /**
     * Holds only the latest page received.
     */
    private List<QuestionBean> questions;

    public QuestionPresenter(PendingQuestionView view) {
        this.questionView = view;
        this.context = questionView.getActivity();
    }

    /**
     * Always requests page 1.
     */
    public void loadQuestions(final int pageSize) {
        String memberId = AppContext.getPrefString("memberId", "0");
        Observable<JSONObject> response = checkNetwork(ServiceApi.getQuestionCollectionList(1, pageSize, memberId));
        if (response == null) {
            return;
        }
        addSubscription(response.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<JSONObject>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Logger.error("Error", e.getMessage());
                AppContext.showToast(R.string.fwqfmqshzs);
            }

            @Override
            public void onNext(JSONObject response) {
                if (response.getBoolean("success")) {
                    // data is parsed as a JSON array of QuestionBean; with pageSize 10, a page of
                    // 4 questions is the last, while 10 questions are not.
                    questions = JSONObject.parseArray(response.getString("data"), QuestionBean.class);
                    if (questions == null || questions.size() < pageSize) {
                        // The second flag is false here, while loadQuestionsPage passes true for
                        // the same case.
                        questionView.showQuestions(questions, false, true);
                    } else {
                        questionView.showQuestions(questions, false, false);
                    }
                } else {
                    // An unsuccessful response is reported as showNoMore rather than as a failure,
                    // and no toast is shown.
                    questionView.showNoMore();
                }
            }
        }));
    }

    public void loadQuestionsPage(final int page, final int pageSize) {
        String memberId = AppContext.getPrefString("memberId", "0");
        // Same request as loadQuestions, but for the given page.
        Observable<JSONObject> response = checkNetwork(ServiceApi.getQuestionCollectionList(page, pageSize, memberId));
        if (response == null) {
            return;
        }
        addSubscription(response.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<JSONObject>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // A transport error only logs and shows a toast, leaving the view's state as it
                // was.
                Logger.error("Error", e.getMessage());
                AppContext.showToast(R.string.fwqfmqshzs);
            }

            @Override
            public void onNext(JSONObject response) {
                if (response.getBoolean("success")) {
                    questions = JSONObject.parseArray(response.getString("data"), QuestionBean.class);
                    if (questions == null || questions.size() < pageSize) {
                        questionView.showQuestions(questions, true, true);
                    } else {
                        questionView.showQuestions(questions, true, false);
                    }
                } else {
                    questionView.showNoMore();
                }
            }
        }));
    }

    /**
     * Sends collectQuestion with false for this question. On success the view only finishes
     * refreshing; the list is not reloaded here.
     */
    public void deleteQuestion(String questionId) {
        // The removal goes out under the stored memberId, or "0" when none is stored.
        String memberId = AppContext.getPrefString("memberId", "0");
        Observable<JSONObject> response = checkNetwork(ServiceApi.collectQuestion(questionId, memberId, false));
        if (response == null) {
            return;
        }
        addSubscription(response.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<JSONObject>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Logger.error("Error", e.getMessage());
                // As in the load methods, a transport error produces only a log entry and a toast.
                AppContext.showToast(R.string.fwqfmqshzs);
            }

            @Override
            public void onNext(JSONObject response) {
                if (response.getBoolean("success")) {
                    questionView.showRemoved();
                } else {
                    // An unsuccessful response calls showRemoveFailed, and no toast is shown.
                    questionView.showRemoveFailed();
                }
            }
        }));
    }
}
