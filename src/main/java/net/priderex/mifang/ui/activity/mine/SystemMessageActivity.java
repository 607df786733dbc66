/*
 * Shows system notices fetched through MessagePresenter. init enables load-more at once and
 * requests the messages for the "noticeId" extra. showMessages appends each batch and judges
 * whether more pages exist by comparing its size with pageSize. onLoadMore asks for currentPage
 * while the loadingMore flag blocks overlapping requests, and showEmpty stops the indicators and
 * shows an error toast. The hardware back key goes to returnToMain, but the title-bar button calls
 * finish.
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
import net.priderex.mifang.bean.MessageBean;
import net.priderex.mifang.contract.MessageListContract;
import net.priderex.mifang.presenter.MessagePresenter;
import net.priderex.mifang.ui.adapter.SystemMessageAdapter;
import net.priderex.mifang.util.CommonUtils;
import net.priderex.mifang.widget.LoadingView;
import net.priderex.mifang.widget.XListView.XListView;

/**
 * 描述     ： 系统消息
 */

public class SystemMessageActivity extends BaseActivity<MessagePresenter> implements MessageListContract.MessageListView, XListView.XListViewListener {

    private SystemMessageAdapter adapter;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.l_layout_head)
    LinearLayout lLayoutHead;

    @BindView(R.id.lv)
    XListView lv;
    @BindView(R.id.loading)
    LoadingView loading;

    /**
     * Per instance here: it starts at 1 and grows by one for each full page received.
     */
    private int currentPage = 1;
    /**
     * A batch smaller than this is taken as the last page.
     */
    private static int pageSize = 10;
    private boolean loadingMore = false;


    @Override
    public BaseActivity getActivity() {
        return this;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        tvTitle.setText(R.string.xttz);
        presenter = new MessagePresenter(this);
        lv.setPullRefreshEnable(false);//不需要刷新
        // Load-more starts enabled, but onLoadMore fires only when the list triggers it.
        lv.setPullLoadEnable(true);
        lv.setAutoLoadEnable(false);
        lv.setXListViewListener(this);
        adapter = new SystemMessageAdapter(this);
        lv.setAdapter(adapter);
        // Passes -1 when the intent carries no "noticeId" extra.
        presenter.loadMessages(getIntent().getIntExtra("noticeId", -1));
    }


    @Override
    public void showMessages(List<MessageBean> messages) {
        lv.stopRefresh();
        lv.stopLoadMore();
        adapter.addMessages(messages);
        if (currentPage == 1) {
            // The refresh time is set only while the first page is being shown.
            lv.setRefreshTime(CommonUtils.nowShortTime());
        }
        // With pageSize 10, a batch of 7 turns paging off, while a batch of 10 moves currentPage
        // from 1 to 2 and keeps paging on.
        if (messages.size() < pageSize) {
            lv.setPullLoadEnable(false);
            lv.setAutoLoadEnable(false);
            // The "no more" toast appears only when the very first page comes back short, not when
            // a later page ends the list.
            if (currentPage == 1) {
                AppContext.showLongToast(R.string.no_more_system_msg);
            }
        } else {
            currentPage++;
            lv.setPullLoadEnable(true);
            lv.setAutoLoadEnable(true);
        }
        loadingMore = false;
        loading.hideLoading();
    }

    /**
     * Clears loadingMore like showMessages does, so a failed load-more can be retried.
     */
    @Override
    public void showEmpty() {
        lv.stopRefresh();
        lv.stopLoadMore();
        loadingMore = false;
        AppContext.showLongToast(R.string.fwqfmqshzs);
        loading.hideLoading();
    }

    @OnClick(R.id.img_left)
    public void back() {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_system_message;
    }


    @Override
    protected View getStatusBarView() {
        return lLayoutHead;
    }

    /**
     * Resets to page 1 and repeats the initial request; init turns pull refresh off.
     */
    @Override
    public void onRefresh() {
        currentPage = 1;
        presenter.loadMessages(getIntent().getIntExtra("noticeId", -1));
    }

    @Override
    public void onLoadMore() {
        // Skips the request while another is still in flight; showMessages or showEmpty clears the
        // flag.
        if (!loadingMore) {
            loadingMore = true;
            presenter.loadMoreMessages(currentPage);
        }
    }

    /**
     * The back key is consumed and routed to returnToMain instead of the default finish.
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
