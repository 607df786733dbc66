/*
 * Lists the current member's comments in a pull-to-refresh list that can load more pages. init and
 * onRefresh request the first page through MemberCommentPresenter, and onLoadMore requests page
 * pageIndex. The presenter answers through showComments, or through showLoadFailed on error. The
 * isLoading flag makes sure only one request is in flight. pageIndex is static, so its value is
 * shared by every instance of this class.
 */
package net.priderex.mifang.ui.activity.mine;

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
import net.priderex.mifang.bean.CommentBean;
import net.priderex.mifang.contract.CommentListContract;
import net.priderex.mifang.presenter.MemberCommentPresenter;
import net.priderex.mifang.ui.adapter.CommentAdapter;
import net.priderex.mifang.util.CommonUtils;
import net.priderex.mifang.widget.LoadingView;
import net.priderex.mifang.widget.XListView.XListView;

/**
 * 我的评论
 */

public class CommentActivity extends BaseActivity<MemberCommentPresenter> implements
        CommentListContract.CommentListView, XListView.XListViewListener {


    //region Controls
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.l_layout_head)
    LinearLayout lLayoutHead;
    @BindView(R.id.ll_nothing)
    LinearLayout ll_nothing;
    @BindView(R.id.lv)
    XListView lv;
    @BindView(R.id.loading)
    LoadingView loading;
    //endregion

    //region Session Variables
    public static int pageIndex = 1, pageSize = 10;
    /**
     * Holds the rows shown so far. A first-page result replaces it, and a paged result is appended
     * to it.
     */
    private List<CommentBean> comments;
    //endregion

    //region Component Variables
    private CommentAdapter adapter;
    //endregion

    //region Physical Variables
    private boolean isLoading = false;
    //endregion

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comment;
    }

    @Override
    protected View getStatusBarView() {
        return lLayoutHead;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        tvTitle.setText(R.string.pl);
        // The loading overlay stays up until showComments or showLoadFailed hides it.
        loading.showLoading();
        lv.setPullRefreshEnable(true);
        // Loading more pages stays off until a first result arrives that is not the last page.
        lv.setPullLoadEnable(false);
        lv.setAutoLoadEnable(false);
        lv.setXListViewListener(this);
        lv.setRefreshTime(CommonUtils.nowShortTime());
        adapter = new CommentAdapter(this);
        lv.setAdapter(adapter);
        presenter = new MemberCommentPresenter(this);
        // Set before the request so a pull gesture during the initial load is ignored by onRefresh
        // and onLoadMore.
        isLoading = true;
        pageIndex = 1;
        presenter.loadComments(pageSize);
    }

    @Override
    public BaseActivity getActivity() {
        return this;
    }

    @Override
    public void showComments(List<CommentBean> comments, boolean isPaged, boolean isEnd) {
        lv.stopRefresh();
        lv.stopLoadMore();
        // Paged results are appended to the existing list. A first-page result replaces the whole
        // list, which may set it to null.
        if (isPaged) {
            if (comments != null) {
                this.comments.addAll(comments);
            }
        } else {
            this.comments = comments;
        }
        // A null or empty list hides the list and shows the empty-state layout. In that case
        // pageIndex and the load-more switches are left as they were.
        if (this.comments == null || this.comments.size() == 0) {
            lv.setVisibility(View.INVISIBLE);
            ll_nothing.setVisibility(View.VISIBLE);
        } else {
            lv.setVisibility(View.VISIBLE);
            ll_nothing.setVisibility(View.INVISIBLE);
            adapter.setComments(this.comments);
            if (!isPaged)
                lv.setRefreshTime(CommonUtils.nowShortTime());
            // isEnd switches off further paging. The toast appears only when a load-more reached
            // the end, not when the first page was already the last.
            if (isEnd) {
                lv.setPullLoadEnable(false);
                lv.setAutoLoadEnable(false);
                if (isPaged) {
                    AppContext.showToast(R.string.ywgdpl);
                }
            } else {
                // Advances to the next page to request. For example, the first load without an
                // index followed by a non-final result moves pageIndex from 1 to 2, so the next
                // onLoadMore asks for page 2.
                pageIndex++;
                lv.setPullLoadEnable(true);
                lv.setAutoLoadEnable(true);
            }
        }
        // Clearing the flag lets the next refresh or load-more through.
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
            // A refresh restarts paging from the first page. The following showComments then
            // replaces the list instead of appending to it.
            pageIndex = 1;
            presenter.loadComments(pageSize);
        }
    }

    @Override
    public void onLoadMore() {
        if (!isLoading) {
            isLoading = true;
            // Requests the page that pageIndex points at. The index advances only after that page
            // arrives and is not the last one.
            presenter.loadCommentsPage(pageIndex, pageSize);
        }
    }
    //endregion
}
