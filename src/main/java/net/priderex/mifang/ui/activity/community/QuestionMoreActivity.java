/*
 * Shows a paged list of questions for the category named by the "title" intent extra, fetched
 * through QuestionListPresenter and drawn in an XListView by QuestionMoreAdapter. init starts the
 * first load, and the presenter answers through showQuestions or showLoadFailed. Both of those
 * clear isLoading, which onRefresh and onLoadMore check so that only one request runs at a time.
 * Ignoring a question goes through showIgnoreDialog, presenter.ignoreQuestion, and then
 * showIgnored or showIgnoreFailed, which share ignorePosition and progressDialog. Between onStart
 * and onStop the activity is registered with EventBus, so a sticky update event leads to a
 * refresh.
 */
package net.priderex.mifang.ui.activity.community;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.ArrayList;
import java.util.List;

import net.priderex.mifang.R;
import net.priderex.mifang.app.AppContext;
import net.priderex.mifang.base.ui.BaseActivity;
import net.priderex.mifang.bean.QuestionBean;
import net.priderex.mifang.contract.QuestionListContract;
import net.priderex.mifang.marker.UpdatePreferentQuestionEvent;
import net.priderex.mifang.presenter.QuestionListPresenter;
import net.priderex.mifang.ui.adapter.QuestionMoreAdapter;
import net.priderex.mifang.util.CommonUtils;
import net.priderex.mifang.widget.LoadingView;
import net.priderex.mifang.widget.XListView.XListView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QuestionMoreActivity extends BaseActivity<QuestionListPresenter> implements QuestionListContract.QuestionListView, XListView.XListViewListener {
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.l_layout_head)
    LinearLayout lLayoutHead;

    @BindView(R.id.lv)
    XListView lv;

    @BindView(R.id.loading)
    LoadingView loading;

    @BindView(R.id.tv_preference_setting)
    TextView tvSetting;

    List<QuestionBean> questions;

    /**
     * Static, so every instance shares it; it is sent with every first-page and load-more request.
     */
    public static int pageSize = 10;
    private QuestionMoreAdapter adapter;
    private boolean isLoading = false;
    /**
     * Number of the next page to request. init and onRefresh set it to 1, and each non-last result
     * adds one: a first page that is not last makes it 2, so onLoadMore then asks for page 2.
     */
    public int page = 1;

    private String title;

    @Override
    public BaseActivity getActivity() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_question_more;
    }

    @Override
    protected View getStatusBarView() {
        return lLayoutHead;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        loading.showLoading();
        title = getIntent().getStringExtra("title");
        tvTitle.setText(title);
        // The preference-setting link is made visible only when the title extra equals this
        // literal; for any other title it keeps its layout visibility.
        if (title.equals("推荐")) {
            tvSetting.setVisibility(View.VISIBLE);
        }
        questions = new ArrayList<>();

        lv.setPullRefreshEnable(true);
        // Load-more stays off until showQuestions learns that the first page is not the last one.
        lv.setPullLoadEnable(false);
        lv.setAutoLoadEnable(false);
        lv.setXListViewListener(this);
        lv.setRefreshTime(CommonUtils.nowShortTime());

        adapter = new QuestionMoreAdapter(this);
        lv.setAdapter(adapter);

        presenter = new QuestionListPresenter(this);
        // Set before the request so that a pull-to-refresh during this first load is ignored by
        // onRefresh.
        isLoading = true;
        page = 1;
        presenter.loadQuestions(title, pageSize);
    }

    /**
     * Appends the result when isLoadMore is true and otherwise takes it as the whole list. When
     * isLast is true, further loading is turned off, and the end-of-list toast appears only if the
     * last page came from a load-more.
     */
    @Override
    public void showQuestions(List<QuestionBean> questions, boolean isLoadMore, boolean isLast) {
        lv.stopRefresh();
        lv.stopLoadMore();
        if (isLoadMore) {
            this.questions.addAll(questions);
        } else {
            // The field now refers to the passed list itself, so later load-more results are
            // appended to that same list object.
            this.questions = questions;
            lv.setRefreshTime(CommonUtils.nowShortTime());
        }
        adapter.setQuestions(this.questions);
        if (isLast) {
            lv.setPullLoadEnable(false);
            lv.setAutoLoadEnable(false);
            if (isLoadMore) {
                AppContext.showLongToast(R.string.ywgdwt);
            }
        } else {
            // page advances only when more pages remain, so the next onLoadMore asks for the
            // following page.
            page++;
            lv.setPullLoadEnable(true);
            lv.setAutoLoadEnable(true);
        }
        isLoading = false;
        loading.hideLoading();
    }

    /**
     * Stops both list indicators and clears isLoading so pulls are accepted again. Like
     * showQuestions, it hides the loading view.
     */
    @Override
    public void showLoadFailed() {
        lv.stopRefresh();
        lv.stopLoadMore();
        AppContext.showLongToast(R.string.fwqfmqshzs);
        isLoading = false;
        loading.hideLoading();
    }

    @OnClick
    public void back() {
        finish();
    }

    /**
     * Set by showIgnoreDialog and removed by showIgnored. If the list changes in between, a
     * different row is removed.
     */
    int ignorePosition;

    @OnClick
    public void setting() {
        if (checkLogin()) {
            launchActivity(LabelSettingActivity.class);
        }
    }

    /**
     * Sticky, so an UpdatePreferentQuestionEvent posted while this screen is stopped is delivered on the next onStart and
     * triggers a refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void UpdatePreferentQuestion(UpdatePreferentQuestionEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        onRefresh();
    }

    /**
     * Ignored while any request is in flight. Otherwise it resets page to 1, so paging starts over
     * after the reload.
     */
    @Override
    public void onRefresh() {
        if (!isLoading) {
            isLoading = true;
            page = 1;
            presenter.loadQuestions(title, pageSize);
        }
    }

    @Override
    public void onLoadMore() {
        // Sends the current page without changing it; page only advances in showQuestions when the
        // response is not the last.
        if (!isLoading) {
            isLoading = true;
            presenter.loadMoreQuestions(title, page, pageSize);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart can run many times in one lifetime, so registration is checked first to avoid
        // registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void showIgnored() {
        // Removes the row at the position stored by showIgnoreDialog, redraws the adapter, and
        // turns the progress dialog into a success dialog.
        questions.remove(ignorePosition);
        adapter.setQuestions(questions);
        progressDialog.setTitleText("忽略成功")
                .setConfirmText("确定")
                .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
    }


    /**
     * Created only when the ignore confirmation is tapped. showIgnored and showIgnoreFailed then
     * change its type instead of opening a new dialog.
     */
    SweetAlertDialog progressDialog;

    /**
     * Confirming opens a non-cancelable progress dialog and passes the question id to
     * presenter.ignoreQuestion. showIgnored and showIgnoreFailed both reuse progressDialog.
     */
    public void showIgnoreDialog(int position) {
        ignorePosition = position;
        // The question is captured when the dialog opens, and its question_id is what gets sent if
        // the user confirms.
        final QuestionBean question = questions.get(position);
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("确定忽略该问题？")
                .setConfirmText("确定")
                .setCancelText("取消")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog dialog) {
                        dialog.cancel();
                        progressDialog = new SweetAlertDialog(QuestionMoreActivity.this, SweetAlertDialog.PROGRESS_TYPE);
                        progressDialog.setTitleText("Loading");
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                        presenter.ignoreQuestion(question.question_id);
                    }
                })
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog dialog) {
                        dialog.cancel();
                    }
                })
                .show();
    }

    @Override
    public void showIgnoreFailed() {
        // The list is left unchanged. The progress dialog switches to the error type and a toast
        // is also shown.
        progressDialog.setTitleText("忽略失败")
                .setConfirmText("确定")
                .changeAlertType(SweetAlertDialog.ERROR_TYPE);
        AppContext.showLongToast(R.string.fwqfmqshzs);
    }
}
