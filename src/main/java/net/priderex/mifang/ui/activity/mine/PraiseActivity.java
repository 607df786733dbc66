/*
 * Shows the user's praise entries as a paged list with pull-to-refresh and load-more. init sets up
 * the XListView, adapter and presenter, then asks for the first page. The presenter replies
 * through showPraises or showLoadFailed. The isLoading flag makes onRefresh and onLoadMore send no
 * second request until one of those replies runs. pageNo is static, so every instance shares it;
 * init and onRefresh reset it to 1, and it advances after each non-empty reply that does not
 * report noMore.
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
import net.priderex.mifang.bean.PraiseBean;
import net.priderex.mifang.contract.PraiseListContract;
import net.priderex.mifang.presenter.PraisePresenter;
import net.priderex.mifang.util.CommonUtils;
import net.priderex.mifang.ui.adapter.PraiseAdapter;
import net.priderex.mifang.widget.LoadingView;
import net.priderex.mifang.widget.XListView.XListView;

public class PraiseActivity extends BaseActivity<PraisePresenter> implements
        PraiseListContract.PraiseListView, XListView.XListViewListener {
    /**
     * Given the current praiseList after each non-empty reply.
     */
    PraiseAdapter adapter;
    @BindView(R.id.lv)
    XListView lv;
    @BindView(R.id.loading)
    LoadingView loading;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.l_layout_head)
    LinearLayout lLayoutHead;
    /**
     * Blocks a second request while one is in flight. It is set before every presenter call and
     * cleared in showPraises or showLoadFailed.
     */
    boolean isLoading = false;
    /**
     * Replaced by the reply list on a refresh and appended to on load-more.
     */
    private List<PraiseBean> praiseList;
    /**
     * Next page for onLoadMore, starting at 1.
     */
    private static int pageNo = 1;
    public static int pageSize = 6;
    /**
     * Shown in place of the list when there is nothing to display.
     */
    @BindView(R.id.ll_nothing)
    LinearLayout ll_nothing;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_praise;
    }

    @Override
    protected View getStatusBarView() {
        return lLayoutHead;
    }

    @Override
    public net.priderex.mifang.base.ui.BaseActivity getActivity() {
        return this;
    }


    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);

        // Stays visible until showPraises or showLoadFailed hides it.
        loading.showLoading();
        tvTitle.setText(R.string.zan);
        lv.setPullRefreshEnable(true);
        // Load-more stays off until a reply says more pages exist, so page 2 cannot be requested
        // before page 1 arrives.
        lv.setPullLoadEnable(false);
        lv.setAutoLoadEnable(false);
        lv.setXListViewListener(this);
        lv.setRefreshTime(CommonUtils.nowShortTime());
        adapter = new PraiseAdapter(this);
        lv.setAdapter(adapter);
        presenter = new PraisePresenter(this);
        // Set before the first request, so a pull-refresh during this load is ignored by
        // onRefresh.
        isLoading = true;
        pageNo = 1;
        presenter.loadPraises(pageSize);

    }

    @Override
    public void showPraises(List<PraiseBean> praises, boolean toNext, boolean noMore) {
        // Both indicators are stopped whichever gesture started the request.
        lv.stopRefresh();
        lv.stopLoadMore();

        if (toNext == true) {
            if (praises != null) {
                // A load-more reply is added to the end of the list stored by the last refresh
                // reply.
                praiseList.addAll(praises);
            }
        } else {
            // A refresh reply takes the presenter's list object as it is, with no copy.
            praiseList = praises;
        }

        // In the empty case pageNo and the load-more settings are left unchanged.
        if (praiseList == null || praiseList.size() == 0) {
            lv.setVisibility(View.INVISIBLE);
            ll_nothing.setVisibility(View.VISIBLE);
        } else {
            lv.setVisibility(View.VISIBLE);
            ll_nothing.setVisibility(View.INVISIBLE);
            adapter.setPraises(praiseList);

            if (toNext == false) {
                lv.setRefreshTime(CommonUtils.nowShortTime());
            }

            // When noMore is set, load-more is turned off, and the toast appears only for a
            // refresh reply.
            if (noMore == true) {
                lv.setPullLoadEnable(false);
                lv.setAutoLoadEnable(false);
                if (toNext == false) {
                    AppContext.showToast(R.string.ywgdz);
                }
            } else {
                // For example, a first reply of 6 rows without noMore raises pageNo from 1 to 2,
                // so the next onLoadMore asks for loadPraisesPage(2, 6).
                pageNo++;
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
        // On failure the current list and pageNo are kept.
        AppContext.showToast(R.string.fwqfmqshzs);
        loading.hideLoading();
    }

    @OnClick(R.id.img_left)
    public void back() {
        finish();
    }


    @Override
    public void onRefresh() {
        if (isLoading == false) {
            isLoading = true;
            pageNo = 1;
            presenter.loadPraises(pageSize);
        }
    }

    @Override
    public void onLoadMore() {
        if (isLoading == false) {
            isLoading = true;
            presenter.loadPraisesPage(pageNo, pageSize);
        }
    }
}
