/*
 * Lists the questions the current member has posted, in a pull-to-refresh list with paged loading.
 * init and onRefresh ask MemberQuestionPresenter for the first page, and onLoadMore asks for page
 * pageIndex. Results come back through showQuestions, and errors through showLoadFailed. The
 * isLoading flag keeps a single request in flight. pageIndex is static, so one value is shared by
 * every instance of this class.
 */
package net.priderex.mifang.ui.activity.mine;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.List;

import net.priderex.mifang.R;
import net.priderex.mifang.app.AppContext;
import net.priderex.mifang.base.ui.BaseActivity;
import net.priderex.mifang.bean.QuestionBean;
import net.priderex.mifang.contract.QuestionPageContract;
import net.priderex.mifang.presenter.MemberQuestionPresenter;
import net.priderex.mifang.ui.adapter.LaunchQuestionAdapter;
import net.priderex.mifang.util.CommonUtils;
import net.priderex.mifang.widget.LoadingView;
import net.priderex.mifang.widget.XListView.XListView;

/**
 * 发起的问题列表
 */

public class LaunchQuestionActivity extends BaseActivity<MemberQuestionPresenter> implements
        QuestionPageContract.QuestionPageView, XListView.XListViewListener {

    //region Controls
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.l_layout_head)
    LinearLayout lLayoutHead;
    @BindView(R.id.lv)
    XListView lv;
    @BindView(R.id.ll_nothing)
    LinearLayout ll_nothing;
    @BindView(R.id.tv_link)
    TextView tv_link;
    @BindView(R.id.loading)
    LoadingView loading;
    //endregion

    //region Session Variables
    private static int pageIndex = 1;
    /**
     * Page size sent with every request, both first-page and paged.
     */
    public static int pageSize = 10;
    /**
     * Rows shown so far. A paged result is appended to it, and a first-page result replaces it.
     */
    private List<QuestionBean> questions;
    //endregion

    //region Component Variables
    private LaunchQuestionAdapter adapter;
    //endregion

    //region Physical Variables
    boolean isLoading = false;
    //endregion

    @Override
    protected int getLayoutId() {
        return R.layout.activity_launch_question;
    }

    @Override
    protected View getStatusBarView() {
        return lLayoutHead;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        loading.showLoading();
        tvTitle.setText(R.string.fqdwd);
        // Sets the underline flag on the link text's paint so it is drawn underlined.
        tv_link.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
        lv.setPullRefreshEnable(true);
        // Load-more stays off until a first result that is not the last page enables it.
        lv.setPullLoadEnable(false);
        lv.setAutoLoadEnable(false);
        lv.setXListViewListener(this);
        lv.setRefreshTime(CommonUtils.nowShortTime());
        adapter = new LaunchQuestionAdapter(this);
        lv.setAdapter(adapter);
        presenter = new MemberQuestionPresenter(this);
        // Marked busy before the request so pull gestures are ignored until a response arrives.
        isLoading = true;
        pageIndex = 1;
        presenter.loadQuestions(pageSize);
    }

    @Override
    public BaseActivity getActivity() {
        return this;
    }

    @Override
    public void showQuestions(List<QuestionBean> questions, boolean isPaged, boolean isEnd) {
        lv.stopRefresh();
        lv.stopLoadMore();
        // Paged answers are appended to the existing list. A first-page answer replaces the whole
        // reference, which may set it to null.
        if (isPaged) {
            if (questions != null) {
                this.questions.addAll(questions);
            }
        } else {
            this.questions = questions;
        }
        // A null or empty list shows the empty-state layout instead of the list. pageIndex and the
        // load-more switches stay untouched.
        if (this.questions == null || this.questions.size() == 0) {
            lv.setVisibility(View.INVISIBLE);
            ll_nothing.setVisibility(View.VISIBLE);
        } else {
            lv.setVisibility(View.VISIBLE);
            ll_nothing.setVisibility(View.INVISIBLE);
            adapter.setQuestions(this.questions);
            if (!isPaged)
                lv.setRefreshTime(CommonUtils.nowShortTime());
            // When the server marks the end, paging is switched off. The toast appears only when a
            // load-more reached the end.
            if (isEnd) {
                lv.setPullLoadEnable(false);
                lv.setAutoLoadEnable(false);
                if (isPaged) {
                    AppContext.showToast(R.string.ywgdwt);
                }
            } else {
                // Moves to the next page. For example, after the initial load returns a non-final
                // page, pageIndex goes from 1 to 2, and onLoadMore will request page 2.
                pageIndex++;
                lv.setPullLoadEnable(true);
                lv.setAutoLoadEnable(true);
            }
        }
        isLoading = false;
        loading.hideLoading();
    }

    @Override
    public void showLoadFailed() {
        lv.stopRefresh();
        lv.stopLoadMore();
        isLoading = false;
        AppContext.showToast(R.string.fwqfmqshzs);
        loading.hideLoading();
    }

    //region 点击事件
    @OnClick(R.id.img_left)
    public void back() {
        finish();
    }
    //endregion

    //region XListViewListener
    @Override
    public void onRefresh() {
        if (!isLoading) {
            isLoading = true;
            // A refresh restarts from page 1. Its answer arrives as a first-page result and
            // replaces the list.
            pageIndex = 1;
            presenter.loadQuestions(pageSize);
        }
    }

    @Override
    public void onLoadMore() {
        if (!isLoading) {
            isLoading = true;
            // Requests the page pageIndex points at. The index moves on only when that page comes
            // back and is not the last one.
            presenter.loadQuestionsPage(pageIndex, pageSize);
        }
    }
    //endregion
}
