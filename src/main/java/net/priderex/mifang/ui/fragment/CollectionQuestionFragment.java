/*
 * Lists the member's collected questions with paging, and lets the user cancel a collection.
 * initView and onRefresh call loadQuestions. Load-more calls loadQuestionsPage with the static
 * page counter. Results arrive through showQuestions or showNoMore. cancelCollection saves an
 * index, confirms the choice, shows a progress dialog that cannot be dismissed and calls
 * deleteQuestion. showRemoved then drops that index from the held list, or showRemoveFailed
 * reports the failure; both change the same dialog. isLoading allows only one list request at a
 * time.
 */
package net.priderex.mifang.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.List;

import net.priderex.mifang.R;
import net.priderex.mifang.app.AppContext;
import net.priderex.mifang.base.ui.BaseActivity;
import net.priderex.mifang.base.ui.BaseFragment;
import net.priderex.mifang.bean.QuestionBean;
import net.priderex.mifang.contract.PendingQuestionContract;
import net.priderex.mifang.presenter.QuestionPresenter;
import net.priderex.mifang.ui.adapter.CollectionQuestionAdapter;
import net.priderex.mifang.util.CommonUtils;
import net.priderex.mifang.widget.LoadingView;
import net.priderex.mifang.widget.XListView.XListView;

public class CollectionQuestionFragment extends BaseFragment<QuestionPresenter> implements PendingQuestionContract.PendingQuestionView,
        XListView.XListViewListener {

    /**
     * Static, so every instance of this fragment shares the counter. It is reset to 1 before each
     * full reload.
     */
    public static int page = 1;
    public static int pageSize = 10;
    @BindView(R.id.lv)
    XListView lv;
    @BindView(R.id.loading)
    LoadingView loading;

    @BindView(R.id.ll_nothing)
    LinearLayout ll_nothing;

    private boolean isLoading = false;
    private CollectionQuestionAdapter adapter;
    /**
     * Passed to the adapter through setQuestions. showRemoved removes entries from it in place.
     */
    private List<QuestionBean> questions;
    /**
     * The index chosen in cancelCollection and removed in showRemoved. Only the most recent choice
     * is kept.
     */
    private int position;
    /**
     * Null until a cancellation is confirmed, so showRemoved and showRemoveFailed rely on
     * cancelCollection having run first.
     */
    SweetAlertDialog progressDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_collection_answer;
    }

    @Override
    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        loading.showLoading();
        lv.setPullRefreshEnable(true);
        lv.setPullLoadEnable(false);
        lv.setAutoLoadEnable(false);
        lv.setXListViewListener(this);
        lv.setRefreshTime(CommonUtils.nowShortTime());
        presenter = new QuestionPresenter(this);
        adapter = new CollectionQuestionAdapter(this);
        lv.setAdapter(adapter);
        isLoading = true;
        page = 1;
        // The first request. A non-empty first page that is not the last one sets page to 2 in
        // showQuestions.
        presenter.loadQuestions(pageSize);
    }

    /**
     * With isLoadMore true the page is appended to the held list; false replaces the list. A null
     * or empty result shows ll_nothing and skips the paging update.
     */
    @Override
    public void showQuestions(List<QuestionBean> questionBeen, boolean isLoadMore, boolean lastPage) {
        lv.stopRefresh();
        lv.stopLoadMore();
        if (isLoadMore) {
            if (questionBeen != null) {
                questions.addAll(questionBeen);
            }
        } else {
            // The held list becomes the list passed in, not a copy. Later appends and removals
            // change that object.
            questions = questionBeen;
        }

        if (questions == null || questions.size() == 0) {
            lv.setVisibility(View.INVISIBLE);
            ll_nothing.setVisibility(View.VISIBLE);
        }else{
            lv.setVisibility(View.VISIBLE);
            ll_nothing.setVisibility(View.INVISIBLE);
            // The adapter is given the held list itself on each update.
            adapter.setQuestions(questions);
            if (!isLoadMore) {
                lv.setRefreshTime(CommonUtils.nowShortTime());
            }
            if (lastPage) {
                lv.setPullLoadEnable(false);
                lv.setAutoLoadEnable(false);
                if (isLoadMore) {
                    // This toast appears only when a load-more reaches the last page. A refresh
                    // that reaches the last page only turns load-more off.
                    AppContext.showToast(R.string.ywgdsc);
                }
            } else {
                // page is advanced only after a non-empty response with more pages to come.
                // Example: page 2 loaded with more remaining leaves page at 3.
                page++;
                lv.setPullLoadEnable(true);
                lv.setAutoLoadEnable(true);
            }
        }
        // Cleared on both the empty and the non-empty path, so the next gesture can send a
        // request.
        isLoading = false;
        loading.hideLoading();
    }

    @Override
    public void showRemoved() {
        // remove(int) removes by index. position must still match the confirmed question, and
        // later entries shift down one.
        questions.remove(position);
        adapter.setQuestions(questions);
        // Removing the last question hides the list and shows the empty view.
        if (questions == null || questions.size() == 0) {
            lv.setVisibility(View.INVISIBLE);
            ll_nothing.setVisibility(View.VISIBLE);
        }
        // Changes the existing progress dialog in place to a success state, so the user confirms
        // it from there.
        progressDialog.setTitleText("收藏已取消")
                .setConfirmText("确定")
                .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
    }

    @Override
    public void showRemoveFailed() {
        progressDialog.setTitleText("取消收藏失败")
                .setConfirmText("确定")
                .changeAlertType(SweetAlertDialog.ERROR_TYPE);
        // Along with the error state in the dialog, this also shows the fwqfmqshzs toast.
        AppContext.showToast(R.string.fwqfmqshzs);
    }

    public void cancelCollection(int pos){
        position = pos;
        // Captured before the dialog opens, so the delete request uses this question's id. pos
        // must be a valid index in questions.
        final QuestionBean question = questions.get(pos);
        new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                .setTitleText("确定取消收藏该问答案？")
                .setConfirmText("确定")
                .setCancelText("取消")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog dialog) {
                        dialog.cancel();
                        progressDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
                        progressDialog.setTitleText("Loading");
                        // Blocks dismissal, so the dialog stays until showRemoved or showRemoveFailed
                        // updates it.
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                        // Sends only the id. The local list changes in showRemoved, once the
                        // presenter reports success.
                        presenter.deleteQuestion(question.question_id);
                    }
                })
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog dialog) {
                        dialog.cancel();
                    }
                }).show();
    }

    @Override
    public void onRefresh() {
        if (!isLoading) {
            isLoading = true;
            page = 1;
            // Restarts paging from page 1 with a request that takes no page number.
            presenter.loadQuestions(pageSize);
        }
    }

    @Override
    public void onLoadMore() {
        if (!isLoading) {
            isLoading = true;
            // Uses the page that the previous successful showQuestions prepared. It is not
            // advanced here.
            presenter.loadQuestionsPage(page, pageSize);
        }
    }

    /**
     * Ends the loading state and shows a toast. page and the load-more flags are not changed.
     */
    @Override
    public void showNoMore() {
        lv.stopRefresh();
        lv.stopLoadMore();
        isLoading = false;
        AppContext.showToast(R.string.fwqfmqshzs);
        loading.hideLoading();
    }
}
