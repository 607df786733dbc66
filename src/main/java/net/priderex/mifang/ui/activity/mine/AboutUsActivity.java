/*
 * Shows the about page. It gives BaseActivity its layout and header view, then in init sets the
 * title and a version line built from DeviceUtils. The back arrow closes the page.
 */
package net.priderex.mifang.ui.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import net.priderex.mifang.R;
import net.priderex.mifang.base.ui.BaseActivity;
import net.priderex.mifang.util.DeviceUtils;

/**
 * 关于我们
 */

public class AboutUsActivity extends BaseActivity {

    //region Controls
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Bound only so the binding class can attach the back click. No code here reads it.
     */
    @BindView(R.id.img_left)
    ImageView imgLeft;
    @BindView(R.id.l_layout_head)
    LinearLayout lLayoutHead;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    //endregion


    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected View getStatusBarView() {
        return lLayoutHead;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        tvTitle.setText(R.string.about_us);
        // Prefixes the installed version name with "v", so a version name of 1.2.0 shows as
        // v1.2.0.
        tvVersion.setText("v" + DeviceUtils.getAppVersionName());
    }

    //region 点击事件
    @OnClick(R.id.img_left)
    public void back() {
        // Closes only this screen, returning to whichever activity launched it.
        finish();
    }
    //endregion
}
