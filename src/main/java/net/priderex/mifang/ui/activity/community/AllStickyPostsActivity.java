/*
 * Shows a pull-to-refresh list of sticky posts for the "templateId" intent extra, filled by a
 * StickyPostsPresenter. init and pull-to-refresh both call loadPosts, which takes no page number,
 * and load-more calls loadPostsPage with the page counter. The presenter answers through showPosts
 * or showEmpty. Both stop the list's refresh and load-more indicators, clear isLoading and hide
 * the loading view. The isLoading flag keeps onRefresh and onLoadMore from starting a request
 * while another is pending.
 */
package net.priderex.mifang.ui.activity.community;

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
import net.priderex.mifang.bean.PostListBean;
import net.priderex.mifang.contract.PostListContract;
import net.priderex.mifang.presenter.StickyPostsPresenter;
import net.priderex.mifang.ui.adapter.HotPostsAdapter;
import net.priderex.mifang.util.CommonUtils;
import net.priderex.mifang.widget.LoadingView;
import net.priderex.mifang.widget.XListView.XListView;

public class AllStickyPostsActivity extends BaseActivity<StickyPostsPresenter> implements PostListContract.PostListView, XListView.XListViewListener {


    @BindView(R.id.lv)
    XListView lv;
    @BindView(R.id.loading)
    LoadingView loading;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.l_layout_head)
    LinearLayout lLayoutHead;

    /**
     * Next page to ask for. A first load that reports more posts moves it from 1 to 2, so the
     * first load-more requests page 2.
     */
    private int page = 1;
    /**
     * Shared by all instances and sent with every request.
     */
    private static int pageSize = 10;
    private boolean isLoading = false;
    private String templateId;
    private HotPostsAdapter adapter;

    @Override
    public BaseActivity getActivity() {
        return this;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        loading.showLoading();
        tvTitle.setText(R.string.kbzdt1);

        templateId = getIntent().getStringExtra("templateId");

        presenter = new StickyPostsPresenter(this);

        lv.setPullRefreshEnable(true);
        // Load-more stays off until a result reports that more posts exist.
        lv.setPullLoadEnable(false);
        lv.setAutoLoadEnable(false);
        lv.setXListViewListener(this);
        lv.setRefreshTime(CommonUtils.nowShortTime());
        adapter = new HotPostsAdapter(this);
        lv.setAdapter(adapter);

        // Set before the first request so a pull during the initial load is ignored.
        isLoading = true;
        page = 1;
        presenter.loadPosts(pageSize, templateId);
    }

    @Override
    public void showPosts(List<PostListBean.DataBean> list, boolean isLoadMore, boolean noMore) {
        lv.stopRefresh();
        lv.stopLoadMore();
        adapter.setPosts(list, isLoadMore);
        if (!isLoadMore)
            lv.setRefreshTime(CommonUtils.nowShortTime());

        // A short result turns load-more off. The toast shows only when that short result came
        // from load-more, so a first page with few posts shows none.
        if (noMore) {
            lv.setPullLoadEnable(false);
            lv.setAutoLoadEnable(false);
            if (isLoadMore) {
                AppContext.showLongToast(R.string.ywgdtz);
            }
        } else {
            // Advanced only when more remain, so page always points at the page not yet fetched.
            page++;
            lv.setPullLoadEnable(true);
            lv.setAutoLoadEnable(true);
        }
        isLoading = false;
        loading.hideLoading();
    }

    /**
     * Leaves the adapter, page and load-more settings as they were, so the current list stays on
     * screen.
     */
    @Override
    public void showEmpty() {
        lv.stopRefresh();
        lv.stopLoadMore();
        isLoading = false;
        loading.hideLoading();
    }

    @OnClick
    public void back() {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_all_sticky;
    }

    @Override
    protected View getStatusBarView() {
        return lLayoutHead;
    }

    @Override
    public void onRefresh() {
        if (!isLoading) {
            isLoading = true;
            // Refresh restarts from page 1 and goes through loadPosts, which takes no page
            // number.
            page = 1;
            presenter.loadPosts(pageSize, templateId);
        }
    }

    /**
     * Requests the stored page. The counter moves on only in showPosts, so a failed page is asked
     * for again next time.
     */
    @Override
    public void onLoadMore() {
        if (!isLoading) {
            isLoading = true;
            presenter.loadPostsPage(page,pageSize,templateId);
        }
    }
}
