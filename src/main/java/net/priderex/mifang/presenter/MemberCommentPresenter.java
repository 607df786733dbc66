/*
 * Fetches the member's comment list in pages and passes each page to a CommentListView with a flag
 * that marks the last page. loadComments always asks for page 1 and passes false as the second
 * flag, while loadCommentsPage requests the given page and passes true. Both run the request on an
 * io thread, deliver on the main thread and replace the stored list with each new page.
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
import net.priderex.mifang.bean.CommentBean;
import net.priderex.mifang.contract.CommentListContract.CommentListView;
import net.priderex.mifang.util.Logger;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads the member's comments via getCommentList, using the stored memberId or "0".
 */
public class MemberCommentPresenter extends BasePresenter<CommentListView> {
    private Context context;
    private CommentListView commentView;
    /**
     * Starts as an empty list and is replaced wholesale by each successful page.
     */
    private List<CommentBean> comments;

    public MemberCommentPresenter(CommentListView view) {
        this.commentView = view;
        this.context = commentView.getActivity();
        comments = new ArrayList<>();
    }

    public void loadComments(final int pageSize) {
        String memberId = AppContext.getPrefString("memberId", "0");
        // Without a network connection the method returns without telling the view.
        Observable<JSONObject> response = checkNetwork(ServiceApi.getCommentList(1, pageSize, memberId));
        if (response == null) {
            return;
        }
        addSubscription(response.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<JSONObject>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // A transport error only logs and shows a toast; showLoadFailed is reserved for an
                // unsuccessful response.
                Logger.error("Error", e.getMessage());
                AppContext.showToast(R.string.fwqfmqshzs);
            }

            @Override
            public void onNext(JSONObject response) {
                if (response.getBoolean("success")) {
                    // The comments sit in data.list as a JSON array and are parsed into
                    // CommentBean objects.
                    comments = JSONObject.parseArray(response.getJSONObject("data").getString("list"), CommentBean.class);
                    // The last-page test uses the pageSize argument: with pageSize 20, a page of
                    // 12 comments is the last, while a page of exactly 20 is not. A null list also
                    // counts as the last page.
                    if (comments == null || comments.size() < pageSize) {
                        commentView.showComments(comments, false, true);
                    } else {
                        commentView.showComments(comments, false, false);
                    }
                } else {
                    // A failed response calls showLoadFailed and shows no toast.
                    commentView.showLoadFailed();
                }
            }
        }));
    }

    public void loadCommentsPage(final int page, final int pageSize) {
        String memberId = AppContext.getPrefString("memberId", "0");
        // Same request as loadComments, but for the given page.
        Observable<JSONObject> response = checkNetwork(ServiceApi.getCommentList(page, pageSize, memberId));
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
                    comments = JSONObject.parseArray(response.getJSONObject("data").getString("list"), CommentBean.class);
                    if (comments == null || comments.size() < pageSize) {
                        // true as the second flag, where loadComments passes false for the same
                        // case.
                        commentView.showComments(comments, true, true);
                    } else {
                        commentView.showComments(comments, true, false);
                    }
                } else {
                    commentView.showLoadFailed();
                }
            }
        }));
    }
}
