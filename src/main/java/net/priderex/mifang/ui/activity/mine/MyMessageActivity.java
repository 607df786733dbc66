/*
 * Shows the user's message overview. init shows the loading overlay, sets the title, builds the
 * presenter and the list adapter, attaches the adapter and then asks the presenter for
 * notifications. The presenter reports back through one of the two view callbacks: on success the
 * system and secretary counts go to the adapter, and on failure the list stays as it was.
 */
package net.priderex.mifang.ui.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import net.priderex.mifang.R;
import net.priderex.mifang.base.ui.BaseActivity;
import net.priderex.mifang.contract.MyMessageContract;
import net.priderex.mifang.presenter.NotificationPresenter;
import net.priderex.mifang.ui.adapter.MyMessageAdapter;
import net.priderex.mifang.widget.LoadingView;

/**
 * Shows the message list. The loading overlay stays up until showLatestMessages or showLoadFailed hides
 * it.
 */
public class MyMessageActivity extends BaseActivity<NotificationPresenter> implements MyMessageContract.MyMessageView {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.l_layout_head)
    LinearLayout lLayoutHead;
    @BindView(R.id.lv)
    ListView lv;
    @BindView(R.id.loading)
    LoadingView loading;

    /**
     * True only between the load request in init and whichever callback answers it.
     */
    private boolean isLoading = false;

    private MyMessageAdapter adapter;

    @Override
    public BaseActivity getActivity() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_message;
    }

    @Override
    protected View getStatusBarView() {
        return lLayoutHead;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

        super.init(savedInstanceState);
        // Shown before the request so it already covers the list when loading starts.
        loading.showLoading();
        tvTitle.setText(R.string.wdxx);
        // The presenter and adapter must exist before loadNotifications runs, because a reply
        // calls showLatestMessages, which uses the adapter.
        presenter = new NotificationPresenter(this);
        adapter = new MyMessageAdapter(this);
        lv.setAdapter(adapter);
        isLoading = true;
        presenter.loadNotifications();
    }

    @OnClick(R.id.img_left)
    public void back() {
        finish();
    }

    @Override
    public void showLatestMessages(String systemCount, String secretaryCount) {

        // Both counts go to the adapter as strings, unchanged; this screen does not parse or check
        // them.
        adapter.setMessages(systemCount, secretaryCount);
        isLoading = false;
        loading.hideLoading();
    }

    @Override
    public void showLoadFailed() {

        // The failure path shows no message and leaves the adapter untouched, so the list keeps
        // whatever it held before.
        isLoading = false;
        loading.hideLoading();
    }
}
