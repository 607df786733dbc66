/*
 * Shows a paged list of message batches fetched through NewsPresenter. init sets up the list with
 * paging off, marks a request as in flight and asks for the latest batches for the "newsId" extra.
 * showNews appends each result, advances currentPage and turns paging on or off from lastPage,
 * while showLoadFailed only stops the list indicators, clears the flag and hides the spinner.
 * onLoadMore asks for currentPage only when no request is in flight. The hardware back key goes
 * through returnToMain, but the title-bar button just calls finish.
 */
package net.priderex.mifang.ui.activity.mine;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.List;

import net.priderex.mifang.R;
import net.priderex.mifang.app.AppContext;
import net.priderex.mifang.base.ui.BaseActivity;
import net.priderex.mifang.bean.NewsBatch;
import net.priderex.mifang.contract.NewsListContract;
import net.priderex.mifang.presenter.NewsPresenter;
import net.priderex.mifang.ui.adapter.SecretaryMessageAdapter;
import net.priderex.mifang.widget.LoadingView;
import net.priderex.mifang.widget.XListView.XListView;

public class SecretaryMessageActivity extends BaseActivity<NewsPresenter> implements NewsListContract.NewsListView, XListView.XListViewListener {

    private SecretaryMessageAdapter adapter;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.l_layout_head)
    LinearLayout lLayoutHead;

    @BindView(R.id.lv)
    XListView lv;
    @BindView(R.id.loading)
    LoadingView loading;

    /**
     * Static, so every instance of this screen shares one counter; init resets it to 1. Each
     * showNews with lastPage false adds one, so after a first result that is not the last page,
     * currentPage is 2 and the next onLoadMore requests page 2.
     */
    private static int currentPage = 1;
    private static int newsType = 3;//请求时传给接口的新闻类型
    /**
     * Set while a request is in flight so repeated load-more triggers send only one request.
     * showNews and showLoadFailed clear it.
     */
    private boolean loadingMore = false;


    @Override
    public BaseActivity getActivity() {
        return this;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        loading.showLoading();
        tvTitle.setText(R.string.mfxms);
        presenter = new NewsPresenter(this);
        lv.setPullRefreshEnable(false);//不需要刷新
        // Paging stays off until showNews gets a result with lastPage false.
        lv.setPullLoadEnable(false);
        lv.setAutoLoadEnable(false);
        lv.setXListViewListener(this);
        adapter = new SecretaryMessageAdapter(this);
        lv.setAdapter(adapter);
        // Set before the first request so that any load-more trigger is ignored until showNews or
        // showLoadFailed clears it.
        loadingMore = true;
        currentPage = 1;
        // Passes -1 when the intent carries no "newsId" extra.
        presenter.loadLatestBatches(newsType, getIntent().getIntExtra("newsId", -1));
    }


    @Override
    public void showNews(List<NewsBatch> newsList, boolean isLoadingMore, boolean lastPage) {
        lv.stopRefresh();
        lv.stopLoadMore();
        adapter.addMessages(newsList);
        // On the last page both load triggers are turned off, so onLoadMore has no way of asking
        // for a page past the end.
        if (lastPage) {
            lv.setPullLoadEnable(false);
            lv.setAutoLoadEnable(false);
            // The toast appears only when the last page came from a load-more, so a first result
            // that is already the last page shows none.
            if (isLoadingMore) {
                AppContext.showLongToast(R.string.ywgdxx);
            }
        } else {
            currentPage++;
            lv.setPullLoadEnable(true);
            lv.setAutoLoadEnable(true);
        }
        loadingMore = false;
        loading.hideLoading();
    }

    @Override
    public void showLoadFailed() {
        lv.stopRefresh();
        lv.stopLoadMore();
        loadingMore = false;
        loading.hideLoading();
    }

    @OnClick(R.id.img_left)
    public void back() {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sectetary_message;
    }


    @Override
    protected View getStatusBarView() {
        return lLayoutHead;
    }

    /**
     * Empty; init turns pull refresh off.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        if (!loadingMore) {
            loadingMore = true;
            presenter.loadBatches(currentPage, newsType);
        }
    }

    /**
     * The back key is consumed here and routed to returnToMain instead of the default finish.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnToMain();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
