/*
 * Shows one paged headline list for the type given in its arguments, loading through a
 * HeadlinePresenter whose headlines list the adapter is built from. Pull-to-refresh starts again
 * at page 1, and load-more asks for the next page. The presenter answers through showLoaded or
 * showNoMore, which stop the list's spinners and set which pulls stay enabled.
 */
package net.priderex.mifang.ui.activity.message;

import android.view.View;

import butterknife.BindView;

import net.priderex.mifang.R;
import net.priderex.mifang.base.ui.BaseFragment;
import net.priderex.mifang.contract.RefreshableContract;
import net.priderex.mifang.presenter.HeadlinePresenter;
import net.priderex.mifang.ui.adapter.HeadlinesAdapter;
import net.priderex.mifang.widget.XListView.XListView;

public class HeadlinesFragment extends BaseFragment<HeadlinePresenter> implements RefreshableContract.RefreshableView, XListView.XListViewListener {

    private HeadlinesAdapter adapter;
    /**
     * 1-based page of the last request; refresh and load-more share this counter.
     */
    private int page = 1;
    /**
     * Stays null when no topId argument was given, and goes unchanged into every request.
     */
    private String topId = null;

    @BindView(R.id.ls_headlines)
    XListView lsHeadlines;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_headlines;
    }

    @Override
    public void showLoaded(boolean lastPage) {
        lsHeadlines.stopLoadMore();
        lsHeadlines.stopRefresh();
        // Load-more stays off after the last page, so no page past it is requested.
        if (lastPage) {
            lsHeadlines.setPullLoadEnable(false);
        } else {
            lsHeadlines.setPullLoadEnable(true);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initView(View v) {
        super.initView(v);
        lsHeadlines.setXListViewListener(this);
        // The presenter is created and attached before the adapter, because the adapter is built
        // from presenter.headlines.
        presenter = new HeadlinePresenter();
        presenter.attach(this);
        adapter = new HeadlinesAdapter(getActivity(), presenter.headlines);
        lsHeadlines.setAdapter(adapter);

        // -1 marks an absent topId, so a real id of -1 cannot be passed through.
        if (getArguments().getInt("topId", -1) != -1) {
            topId = String.valueOf(getArguments().getInt("topId", -1));
        }

        // The type is sent as a string; a missing "type" argument would send "0", because getInt
        // defaults to 0.
        presenter.loadHeadlines(String.valueOf(getArguments().getInt("type")), String.valueOf(page), topId);
    }

    @Override
    public void onRefresh() {
        page = 1;
        presenter.loadHeadlines(String.valueOf(getArguments().getInt("type")), String.valueOf(page), topId);
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request: page 1 becomes 2, and page 2 is requested.
        page++;
        presenter.loadHeadlines(String.valueOf(getArguments().getInt("type")), String.valueOf(page), topId);
    }

    /**
     * Turns off both pulls. A later showLoaded(false) turns load-more back on, but not
     * pull-to-refresh.
     */
    @Override
    public void showNoMore() {
        lsHeadlines.stopLoadMore();
        lsHeadlines.stopRefresh();
        lsHeadlines.setPullLoadEnable(false);
        lsHeadlines.setPullRefreshEnable(false);
    }
}
