/*
 * Shows a paged list of posts for one template, passed in as the "templateId" argument, and sets
 * the host activity's title to the template's name. initView and onRefresh reset page to 1 and
 * request the template's data through loadTemplatePosts. onLoadMore requests the current page
 * through loadAllPosts. The presenter answers through showTemplates, showPosts, setLoadState or
 * showEmpty. The isLoading flag lets only one request run at a time: it is set before each request
 * and cleared only by setLoadState or showEmpty.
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
import net.priderex.mifang.bean.TemplateBean;
import net.priderex.mifang.contract.PostSelectContract;
import net.priderex.mifang.presenter.PostListPresenter;
import net.priderex.mifang.util.CommonUtils;
import net.priderex.mifang.ui.activity.community.TemplateActivity;
import net.priderex.mifang.ui.adapter.AllPostsAdapter;
import net.priderex.mifang.widget.LoadingView;
import net.priderex.mifang.widget.XListView.XListView;

public class AllPostsFragment extends BaseFragment<PostListPresenter> implements PostSelectContract.PostSelectView,
        XListView.XListViewListener {

    /**
     * The next page number that load-more will request.
     */
    public int page = 1;
    /**
     * Static, so every instance asks for 10 items per request.
     */
    public static int pageSize = 10;
    @BindView(R.id.lv)
    XListView lv;
    @BindView(R.id.loading)
    LoadingView loading;
    /**
     * True while a request is running. onRefresh and onLoadMore ignore gestures while it is set,
     * so if the presenter never calls setLoadState or showEmpty after a request, later pulls do
     * nothing.
     */
    private boolean isLoading = false;
    private AllPostsAdapter adapter;
    private String templateId;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_all_posts;
    }

    @Override
    public BaseActivity getBaseActivity() {
        // Whatever getActivity() returns must be a BaseActivity, or this cast throws.
        return (BaseActivity) getActivity();
    }

    @Override
    public void showPosts(List<PostListBean.DataBean> posts) {
        adapter.addPosts(posts);
    }

    @Override
    public void showTemplates(TemplateBean templates,
                                      List<PostListBean.DataBean> posts,
                                      List<PostListBean.DataBean> cream_posts) {
        ((TemplateActivity) getActivity()).setTitleText(templates.template_name);
        // Hands the adapter the template together with both post lists in a single call.
        adapter.setData(templates, posts, cream_posts);
    }

    /**
     * page advances only when more pages remain, so after a first load that is not the last page,
     * page is 2 and load-more asks for page 2. The toast shows only when a load-more reaches the
     * last page.
     */
    @Override
    public void setLoadState(boolean isLoadMore, boolean lastPage) {
        // Stops both the refresh and the load-more indicators on every result, because only one of
        // them was started.
        lv.stopRefresh();
        lv.stopLoadMore();
        if (!isLoadMore) {
            lv.setRefreshTime(CommonUtils.nowShortTime());
        }
        if (lastPage) {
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
        isLoading = false;
        loading.hideLoading();
    }

    @Override
    protected void initView(View mView) {
        super.initView(mView);
        loading.showLoading();
        // getArguments() must be non-null and should carry "templateId". A missing key gives a
        // null id, which is passed on to the adapter and the presenter.
        templateId = getArguments().getString("templateId");
        lv.setPullRefreshEnable(true);
        // Load-more stays disabled until setLoadState reports a page that is not the last one.
        lv.setPullLoadEnable(false);
        lv.setAutoLoadEnable(false);
        lv.setXListViewListener(this);
        lv.setRefreshTime(CommonUtils.nowShortTime());
        adapter = new AllPostsAdapter((BaseActivity) getActivity(), templateId);
        lv.setAdapter(adapter);
        // Creates the presenter before the first request below, because that request calls back
        // into this view.
        presenter = new PostListPresenter(this);
        isLoading = true;
        page = 1;
        presenter.loadTemplatePosts(pageSize, templateId);
    }

    @Override
    public void onRefresh() {
        if (!isLoading) {
            isLoading = true;
            // The template reload takes no page number. After it succeeds and more pages remain,
            // setLoadState moves page from 1 to 2.
            page = 1;
            presenter.loadTemplatePosts(pageSize, templateId);
        }
    }

    @Override
    public void onLoadMore() {
        if (!isLoading) {
            isLoading = true;
            // page is not advanced here. setLoadState advances it only after a successful response
            // that is not the last page.
            presenter.loadAllPosts(page, pageSize, templateId);
        }
    }

    @Override
    public void showEmpty() {
        // Ends the loading state without changing page or the load-more flags, so the list keeps
        // its previous paging state.
        lv.stopRefresh();
        lv.stopLoadMore();
        isLoading = false;
        loading.hideLoading();
    }
}
