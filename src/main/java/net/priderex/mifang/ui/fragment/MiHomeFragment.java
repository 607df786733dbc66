/*
 * Shows templates in a pull list whose pull-refresh, load-more and auto-load are all switched off
 * in initView. Loading is therefore driven by onResume, which asks TemplatePresenter for templates
 * on every resume. The presenter answers with showTemplateGroups, which feeds only the last list
 * to MiHomeAdapter, or with showNoMore. Both callbacks stop the list's refresh indicator, clear
 * isRefreshing and hide the loading view.
 */
package net.priderex.mifang.ui.fragment;

import android.view.View;

import butterknife.BindView;

import java.util.List;

import net.priderex.mifang.R;
import net.priderex.mifang.base.ui.BaseFragment;
import net.priderex.mifang.bean.TemplateBean;
import net.priderex.mifang.contract.TemplateGroupContract;
import net.priderex.mifang.presenter.TemplatePresenter;
import net.priderex.mifang.util.CommonUtils;
import net.priderex.mifang.ui.adapter.MiHomeAdapter;
import net.priderex.mifang.widget.LoadingView;
import net.priderex.mifang.widget.XListView.XListView;

public class MiHomeFragment extends BaseFragment<TemplatePresenter> implements TemplateGroupContract.TemplateGroupView, XListView.XListViewListener {

    @BindView(R.id.lv)
    XListView lv;

    @BindView(R.id.loading)
    LoadingView loading;
    private MiHomeAdapter adapter;
    /**
     * Set while a load is in flight so onRefresh does not start a second request; onResume sets it
     * without checking.
     */
    private boolean isRefreshing = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mi_home;
    }

    @Override
    public void showTemplateGroups(List<TemplateBean> postTemplates, List<TemplateBean> myTemplates, List<TemplateBean> hotTemplates, List<TemplateBean> templates) {
        lv.stopRefresh();
        // Only the last list is shown; the post, my and hot groups are ignored here.
        adapter.updateTemplates(templates, null, null);
        isRefreshing = false;
        loading.hideLoading();
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        // The loading view stays up until the presenter's first callback hides it.
        loading.showLoading();

        lv.setPullRefreshEnable(false);
        lv.setPullLoadEnable(false);
        lv.setAutoLoadEnable(false);
        lv.setXListViewListener(this);
        // Seeds the refresh-time label with the current short time before any refresh has
        // happened.
        lv.setRefreshTime(CommonUtils.nowShortTime());
        adapter = new MiHomeAdapter(this);
        lv.setAdapter(adapter);

        presenter = new TemplatePresenter(this);
    }


    @Override
    public void onRefresh() {
        // A refresh that arrives while a load is running is dropped rather than queued.
        if (!isRefreshing) {
            isRefreshing = true;
            presenter.loadTemplates();
        }
    }


    @Override
    public void onLoadMore() {

    }

    @Override
    public void onResume() {
        super.onResume();
        isRefreshing = true;
        // Reloads on every resume, including the first after initView, so returning from another
        // screen refreshes the list.
        presenter.loadTemplates();
    }

    @Override
    public void showNoMore() {
        // Ends the load like showTemplateGroups but leaves the adapter's contents unchanged.
        lv.stopRefresh();
        isRefreshing = false;
        loading.hideLoading();
    }
}
