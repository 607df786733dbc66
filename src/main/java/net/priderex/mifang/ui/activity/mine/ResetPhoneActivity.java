/*
 * Shows a phone-change form in two steps within one layout. check() hides the phone section, shows
 * the check-code section and relabels btnCheck with R.string.yz. No presenter is set up and
 * nothing is sent, and etPhone and etCheckCode are bound but not read here.
 */
package net.priderex.mifang.ui.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import net.priderex.mifang.R;
import net.priderex.mifang.base.ui.BaseActivity;

public class ResetPhoneActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.l_layout_head)
    LinearLayout lLayoutHead;
    @BindView(R.id.btn_check)
    Button btnCheck;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_check_code)
    EditText etCheckCode;//验证码
    @BindView(R.id.ll_checkcode)
    LinearLayout llCheckCode;
    @BindView(R.id.ll_phone)
    LinearLayout llPhone;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reset_phone;
    }

    @Override
    protected View getStatusBarView() {
        return lLayoutHead;
    }
    @Override
protected void init(Bundle savedInstanceState) {
    super.init(savedInstanceState);
    tvTitle.setText(R.string.xgsjhm);
}

    @OnClick(R.id.img_left)
    public void back() {
        finish();
    }

    @OnClick(R.id.btn_check)
    public void check() {
        // INVISIBLE keeps the phone section's space in the layout while hiding it.
        llPhone.setVisibility(View.INVISIBLE);
        llCheckCode.setVisibility(View.VISIBLE);
        // Each further tap repeats the same switch and label.
        btnCheck.setText(getResources().getString(R.string.yz));
    }
}
