/*
 * Resets the password from a phone number, a check code and a new password entered twice.
 * getCheckCode sends the trimmed phone to presenter.sendCode. The presenter then drives the code
 * button through startCountdown, setCountdown and endCountdown. sure() reads the four fields and
 * calls presenter.resetPassword, and isSubmitting blocks repeat submits until showPasswordReset or
 * showResetFailed runs. On success the stored login values are reset, a MainToHomeEvent is posted,
 * MainActivity is launched and this screen closes.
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
import net.priderex.mifang.app.AppContext;
import net.priderex.mifang.base.ui.BaseActivity;
import net.priderex.mifang.contract.ProgressContract;
import net.priderex.mifang.marker.MainToHomeEvent;
import net.priderex.mifang.presenter.ResetPasswordPresenter;
import net.priderex.mifang.ui.activity.common.MainActivity;

import org.greenrobot.eventbus.EventBus;

public class ResetPasswordActivity extends BaseActivity<ResetPasswordPresenter> implements
        ProgressContract.ProgressView {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.l_layout_head)
    LinearLayout lLayoutHead;
    @BindView(R.id.et_phone)
    EditText etPhone;
    /**
     * Works as the send-code button and also displays the countdown.
     */
    @BindView(R.id.tv_get_check_code)
    TextView tv_get_check_code;
    @BindView(R.id.et_check_code)
    EditText etCheckCode;
    @BindView(R.id.et_new_password)
    EditText etNewPassword;
    @BindView(R.id.et_ensure_password)
    EditText etEnsurePassword;
    @BindView(R.id.btn_sure)
    Button btnSure;

    /**
     * Blocks repeated submits. sure() sets it, and showPasswordReset or showResetFailed clears it.
     */
    public boolean isSubmitting = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reset_password;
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
        tvTitle.setText(R.string.xgma);
        presenter=new ResetPasswordPresenter(this);

    }

    @Override
    public void startCountdown() {
        // The null check skips the update once the field has been cleared, as unbind does.
        if (tv_get_check_code!=null){
        // Disabled so no second code can be requested while the countdown runs.
        tv_get_check_code.setEnabled(false);
        tv_get_check_code.setTextColor(getResources().getColor(R.color.gray3));
        tv_get_check_code.setBackgroundResource(R.drawable.shape_check_code_gray);}
    }

    @Override
    public void endCountdown() {
        if (tv_get_check_code!=null) {
            tv_get_check_code.setEnabled(true);
            tv_get_check_code.setTextColor(getResources().getColor(R.color.green_home));
            tv_get_check_code.setBackgroundResource(R.drawable.shape_check_code_green);

            // Puts back the label that setCountdown overwrote.
            tv_get_check_code.setText(getResources().getText(R.string.cxhqyzm));
        }
    }

    /**
     * The number comes first and R.string.mscxhq follows. For example, countdown = 60 shows
     * "60" followed by that text.
     */
    @Override
    public void setCountdown(int countdown) {
        if (tv_get_check_code!=null)
        tv_get_check_code.setText(String.valueOf(countdown)+getResources().getText(R.string.mscxhq));
    }

    // clears the stored login and returns to the main screen
    @Override
    public void showPasswordReset() {
        isSubmitting=false;
        AppContext.putString("token", "");
        AppContext.putBoolean("isLogin", false);
        // 0+"" stores the string "0".
        AppContext.putString("memberId",0+"");
        // The event is posted before MainActivity is launched and this activity finishes.
        EventBus.getDefault().post(new MainToHomeEvent());
        launchActivity(MainActivity.class);
        finish();
    }

    @Override
    public void showResetFailed() {
        // Only allows another submit; the fields keep their text so the user can correct them and
        // tap again.
        isSubmitting=false;
    }

    @OnClick(R.id.img_left)
    public void back() {
        finish();
    }

    @OnClick(R.id.tv_get_check_code)
    public void getCheckCode() {
        // No check is made here, and unlike sure() no flag guards this call, so repeat taps are
        // held back only while startCountdown keeps the view disabled.
        String phone = etPhone.getText().toString().trim();
        presenter.sendCode(phone);
    }

    @OnClick(R.id.btn_sure)
    public void sure() {
        // Only one reset request runs at a time, and further taps are ignored until showPasswordReset or
        // showResetFailed.
        if (!isSubmitting) {
            isSubmitting=true;
            String phone = etPhone.getText().toString().trim();
            String checkCode = etCheckCode.getText().toString().trim();
            String newPassword = etNewPassword.getText().toString().trim();
            String ensurePassword = etEnsurePassword.getText().toString().trim();
            // The arguments go in the order phone, newPassword, ensurePassword, checkCode, which
            // is not the order the fields were read.
            presenter.resetPassword(phone, newPassword, ensurePassword, checkCode);
        }
    }
}
