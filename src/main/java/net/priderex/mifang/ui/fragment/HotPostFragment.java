/*
 * Shows a paged list of hot posts with pull to refresh. initView creates the presenter and asks
 * for the first page, onRefresh and onLoadMore ask for more, and the presenter answers through
 * showPosts or showNoMore. The requesting flag allows only one request at a time. The static page
 * counter holds the next page to request: it goes back to 1 on refresh and moves up after each
 * page that is not the last.
 */
package net.priderex.mifang.ui.fragment;

import android.view.View;

import butterknife.BindView;

import java.util.List;

import net.priderex.mifang.R;
import net.priderex.mifang.app.AppContext;
import net.priderex.mifang.base.ui.BaseActivity;
import net.priderex.mifang.base.ui.BaseFragment;
import net.priderex.mifang.bean.PostListBean;
import net.priderex.mifang.contract.PostPageContract;
import net.priderex.mifang.presenter.HotPostsPresenter;
import net.priderex.mifang.util.CommonUtils;
import net.priderex.mifang.ui.adapter.HotPostsAdapter;
import net.priderex.mifang.widget.LoadingView;
import net.priderex.mifang.widget.XListView.XListView;

public class HotPostFragment extends BaseFragment <HotPostsPresenter> implements PostPageContract.PostPageView, XListView.XListViewListener {


    @BindView(R.id.lv)
    XListView lv;
    @BindView(R.id.loading)
    LoadingView loading;

    private HotPostsAdapter adapter;
    private boolean requesting = false;
    /**
     * Static, so every instance of this fragment shares the counter. It names the page that
     * onLoadMore requests next.
     */
    public static int page = 1;
    public static int pageSize = 10;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hot_post;
    }


    @Override
    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    @Override
    public void showPosts(List<PostListBean.DataBean> pagerBeans, boolean isLoadMore, boolean isLastPage) {
        lv.stopRefresh();
        lv.stopLoadMore();

        adapter.setPosts(pagerBeans, isLoadMore);

        // Only a full refresh updates the shown refresh time.
        if (!isLoadMore) lv.setRefreshTime(CommonUtils.nowShortTime());

        // On the last page, loading more is turned off and the counter stays where it is.
        // Otherwise page moves on: with page 1, a first page that is not the last makes the next
        // onLoadMore ask for page 2.
        if (isLastPage) {
            lv.setPullLoadEnable(false);
            lv.setAutoLoadEnable(false);
            if (isLoadMore) {
                AppContext.showToast(R.string.ywgdtz);
            }
        } else {
            page++;
            lv.setPullLoadEnable(true);
            lv.setAutoLoadEnable(true);
        }

        requesting = false;
        loading.hideLoading();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        loading.showLoading();
        presenter = new HotPostsPresenter(this);
        lv.setPullRefreshEnable(true);
        // Loading more stays off until showPosts learns that the first page is not the last.
        lv.setPullLoadEnable(false);
        lv.setAutoLoadEnable(false);
        lv.setXListViewListener(this);
        lv.setRefreshTime(CommonUtils.nowShortTime());

        adapter = new HotPostsAdapter((BaseActivity) getActivity());
        lv.setAdapter(adapter);

        requesting = true;
        page = 1;
        presenter.loadPosts(pageSize);
    }

    @Override
    public void onRefresh() {
        if (!requesting) {
            requesting = true;
            page = 1;
            presenter.loadPosts(pageSize);
        }
    }

    @Override
    public void onLoadMore() {
        if (!requesting) {
            requesting = true;
            presenter.loadPostsPage(page, pageSize);
        }
    }

    @Override
    public void showNoMore() {
        lv.stopRefresh();
        lv.stopLoadMore();
        requesting = false;
        // Both this path and showPosts clear requesting, so the next pull can start a request.
        AppContext.showToast(R.string.fwqfmqshzs);
        loading.hideLoading();
    }
}
