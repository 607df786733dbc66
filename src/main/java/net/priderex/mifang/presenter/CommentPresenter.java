/*
 * Loads a page of replies for an answer and sends a new reply, driving an AnswerReplyView. Both
 * methods build a ServiceApi request, pass it through checkNetwork, subscribe on the io scheduler
 * with results delivered on the Android main thread, and register the subscription through
 * addSubscription. postReply reads the member id from the "memberId" preference (default "0") and
 * checks the content before any request is built.
 */
package net.priderex.mifang.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import net.priderex.mifang.R;
import net.priderex.mifang.api.ServiceApi;
import net.priderex.mifang.app.AppContext;
import net.priderex.mifang.base.logic.BasePresenter;
import net.priderex.mifang.bean.AnswerReplyBean;
import net.priderex.mifang.contract.AnswerReplyContract;
import net.priderex.mifang.util.CommonUtils;
import net.priderex.mifang.util.Logger;
import net.priderex.mifang.util.UploadUtils;

import rx.Observable;
import rx.Subscriber;

/**
 * Loads and sends replies to an answer. Every failure path, including having no request, ends in
 * view.showRequestFailed().
 */
public class CommentPresenter extends BasePresenter<AnswerReplyContract.AnswerReplyView> {

    private AnswerReplyContract.AnswerReplyView view;
    private Context context;
    private com.qiniu.android.storage.UploadManager uploadManager;

    public CommentPresenter(AnswerReplyContract.AnswerReplyView view) {
        this.view = view;
        context = view.getActivity();
        uploadManager = UploadUtils.getUploadManager();
    }

    /**
     * size and page go to ServiceApi.loadAnswerComments in that order, ahead of the answer id; the
     * returned replies are handed to the view and not kept in the presenter.
     */
    public void loadReplies(int size, int page, String id) {
        Observable<JSONObject> observable = checkNetwork(ServiceApi.loadAnswerComments(size, page, id));
        if (observable == null) {
            view.showRequestFailed();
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
                            // On a thrown error the toast comes before showRequestFailed; in the
                            // unsuccessful-response branch below the order is reversed.
                            view.showRequestFailed();
                        }

                        @Override
                        public void onNext(JSONObject jsonObject) {
                            if (jsonObject.getBoolean("success")) {
                                // Replies are read from data.list, whose string form is parsed
                                // into AnswerReplyBean objects; each call hands the view only this
                                // page, since the presenter keeps no list across pages.
                                JSONObject json = jsonObject.getJSONObject("data");
                                List<AnswerReplyBean> replies = JSONObject.parseArray(json.getString("list"), AnswerReplyBean.class);

                                view.showReplies(replies);
                            } else {
                                view.showRequestFailed();
                                AppContext.showToast(R.string.fwqfmqshzs);
                            }

                        }
                    }));
        }
    }

    public void postReply(String content, String id) {
        // The member id is read even when the content turns out empty and no request is sent.
        String key = AppContext.getPrefString("memberId", "0");
        // Empty content is rejected locally with a literal toast and showRequestFailed, so no
        // network call is made.
        if (CommonUtils.isEmpty(content)) {
            AppContext.showToast("评论不能为空");
            view.showRequestFailed();
        } else {
            // Argument order is member id, answer id, then content.
            Observable<JSONObject> observable = checkNetwork(ServiceApi.replyAnswer(key, id, content));
            if (observable == null) {
                view.showRequestFailed();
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
                                view.showRequestFailed();
                            }

                            @Override
                            public void onNext(JSONObject jsonObject) {
                                if (jsonObject.getBoolean("success")) {
                                    // Only a successful reply calls showReplySent; every other
                                    // outcome calls showRequestFailed.
                                    view.showReplySent();
                                } else {
                                    view.showRequestFailed();
                                    AppContext.showToast(R.string.fwqfmqshzs);
                                }
                            }
                        }));
            }
        }
    }

}
