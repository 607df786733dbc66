/*
 * Shows a paged feed of cream posts for one template, read from the "templateId" argument, in an
 * XListView backed by HotPostsAdapter. initView and onRefresh reset page to 1 and call
 * loadCreamPosts. onLoadMore calls loadCreamPostsPage with the current page. The presenter answers
 * through showFeed, which updates the adapter and the paging state, or through showNoMore.
 * isLoading stops a second request from starting until one of these two callbacks clears it.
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
import net.priderex.mifang.contract.PostFeedContract;
import net.priderex.mifang.presenter.CreamPostsPresenter;
import net.priderex.mifang.util.CommonUtils;
import net.priderex.mifang.ui.adapter.HotPostsAdapter;
import net.priderex.mifang.widget.LoadingView;
import net.priderex.mifang.widget.XListView.XListView;

public class CreamPostsFragment extends BaseFragment<CreamPostsPresenter> implements PostFeedContract.PostFeedView,
        XListView.XListViewListener {
    /**
     * The next page that load-more will ask for. It is set to 1 before each full reload and raised
     * in showFeed.
     */
    public int page = 1;
    /**
     * Static, so every instance uses a page size of 10.
     */
    public static int pageSize = 10;
    @BindView(R.id.lv)
    XListView lv;
    @BindView(R.id.loading)
    LoadingView loading;
    private boolean isLoading = false;
    private HotPostsAdapter adapter;


    private String templateId;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cream_posts;
    }

    @Override
    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    @Override
    public void showFeed(List<PostListBean.DataBean> posts, boolean isLoadMore, boolean lastPage) {
        // Stops both indicators, because the result may answer either a refresh or a load-more.
        lv.stopRefresh();
        lv.stopLoadMore();
        // isLoadMore is passed through, so the adapter decides how the new posts are merged.
        adapter.setPosts(posts, isLoadMore);
        if (!isLoadMore) {
            lv.setRefreshTime(CommonUtils.nowShortTime());
        }
        // On the last page, pull and auto load-more are both turned off. The toast shows only when
        // a load-more reached it.
        if (lastPage) {
            lv.setPullLoadEnable(false);
            lv.setAutoLoadEnable(false);
            if (isLoadMore) {
                AppContext.showToast(R.string.ywgdtz);
            }
        } else {
            // Example: the first load returns a page that is not the last one, so page goes from 1
            // to 2, and the next load-more asks for page 2.
            page++;
            lv.setPullLoadEnable(true);
            lv.setAutoLoadEnable(true);
        }
        isLoading = false;
        loading.hideLoading();
    }

    @Override
    protected void initView(View mView) {
        super.initView(mView);
        loading.showLoading();
        // getArguments() must be non-null here. A missing "templateId" is passed on as null to
        // every presenter call.
        templateId = getArguments().getString("templateId");
        presenter = new CreamPostsPresenter(this);
        lv.setPullRefreshEnable(true);
        // Load-more stays off until showFeed reports that more pages remain.
        lv.setPullLoadEnable(false);
        lv.setAutoLoadEnable(false);
        lv.setXListViewListener(this);
        lv.setRefreshTime(CommonUtils.nowShortTime());
        adapter = new HotPostsAdapter((BaseActivity) getActivity());
        lv.setAdapter(adapter);
        isLoading = true;
        page = 1;
        // isLoading and page are set before this call, so a pull gesture during the first load is
        // ignored.
        presenter.loadCreamPosts(pageSize, templateId);
    }

    @Override
    public void onRefresh() {
        if (!isLoading) {
            isLoading = true;
            page = 1;
            presenter.loadCreamPosts(pageSize, templateId);
        }
    }

    @Override
    public void onLoadMore() {
        if (!isLoading) {
            isLoading = true;
            // page is not changed here. Only a successful showFeed advances it.
            presenter.loadCreamPostsPage(page, pageSize, templateId);
        }
    }

    @Override
    public void showNoMore() {
        // Clears the loading state and shows the fwqfmqshzs toast. page and the load-more flags
        // keep their earlier values.
        lv.stopRefresh();
        lv.stopLoadMore();
        isLoading = false;
        AppContext.showToast(R.string.fwqfmqshzs);
        loading.hideLoading();
    }
}
