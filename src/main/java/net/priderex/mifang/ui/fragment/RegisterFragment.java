/*
 * Runs the registration form. getCheckCode sends the trimmed phone number to RegisterPresenter,
 * which drives the code button through startCountdown, setCountdown and endCountdown. register
 * submits the four trimmed fields once, locking the button until showRegisterFailed or
 * showLoggedIn. On success, a dialog that cannot be cancelled logs in with the new phone and
 * password plus the JPush registration id. showLoggedIn then posts MainToHomeEvent and finishes
 * the host activity.
 */
package net.priderex.mifang.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import net.priderex.mifang.R;
import net.priderex.mifang.base.ui.BaseActivity;
import net.priderex.mifang.base.ui.BaseFragment;
import net.priderex.mifang.contract.RegisterContract;
import net.priderex.mifang.marker.MainToHomeEvent;
import net.priderex.mifang.presenter.RegisterPresenter;

import org.greenrobot.eventbus.EventBus;

public class RegisterFragment extends BaseFragment<RegisterPresenter> implements RegisterContract.RegisterView {
    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.et_check_code)
    EditText et_check_code;
    @BindView(R.id.et_password)
    EditText et_password;
    @BindView(R.id.et_ensure_password)
    EditText et_ensure_password;
    @BindView(R.id.tv_get_check_code)
    TextView tv_get_check_code;
    @BindView(R.id.btn_register)
    Button btnRegister;

    /**
     * This flag, together with disabling the button, blocks duplicate submissions. showRegisterFailed
     * and showLoggedIn reset both.
     */
    public boolean isRegistering = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_register;
    }

    @Override
    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    @Override
    public void showRegistered(String result, final String phone, final String password) {
        // setCancelable(false) means back or an outside tap cannot close the dialog, so it only
        // closes through the button that starts the login.
        new AlertDialog.Builder(getActivity())
                .setMessage("注册成功")
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The phone and password are the values the presenter passed to
                        // showRegistered, not the ones read back from the form.
                        presenter.login(phone, password, JPushInterface.getRegistrationID(getActivity()));
                    }
                })
                .create()
                .show();
    }

    @Override
    public void startCountdown() {//正在获取验证码
        // The countdown callbacks can arrive after unbind has set the view fields to null, hence
        // the null check.
        if (tv_get_check_code != null) {
            tv_get_check_code.setEnabled(false);
            tv_get_check_code.setTextColor(getResources().getColor(R.color.gray3));
            tv_get_check_code.setBackgroundResource(R.drawable.shape_check_code_gray);
        }
    }

    @Override
    protected void initView(View view) {
        presenter = new RegisterPresenter(this);
    }

    @Override
    public void endCountdown() {
        if (tv_get_check_code != null) {
            tv_get_check_code.setEnabled(true);
            tv_get_check_code.setTextColor(getResources().getColor(R.color.green_home));
            tv_get_check_code.setBackgroundResource(R.drawable.shape_check_code_green);
            // Besides enabling the button again, this replaces the countdown text with the
            // R.string.cxhqyzm text.
            tv_get_check_code.setText(getResources().getText(R.string.cxhqyzm));
        }
    }

    @Override
    public void showLoggedIn() {
        // Posts MainToHomeEvent and closes the host activity. The submit lock is still released.
        EventBus.getDefault().post(new MainToHomeEvent());
        // The button and flag are still reset after finish, on a fragment whose activity is
        // closing.
        getActivity().finish();
        btnRegister.setClickable(true);
        isRegistering = false;
    }

    @Override
    public void setCountdown(int progress) {//显示剩余的倒计时
        if (tv_get_check_code != null) {
            // For a progress of 42, the text is "42" followed by the R.string.mscxhq text.
            tv_get_check_code.setText(String.valueOf(progress) + getResources().getText(R.string.mscxhq));
        }
    }

    @OnClick
    public void getCheckCode() {
        String phoneStr = et_phone.getText().toString().trim();
        // No check is made here, so an empty phone number reaches the presenter as "".
        presenter.sendCode(phoneStr);
    }

    @OnClick
    public void register() {
        // A second tap while a submission is in flight is ignored, and setClickable(false) also
        // blocks taps at the view.
        if (!isRegistering) {
            isRegistering = true;
            btnRegister.setClickable(false);//加锁

            String phoneStr = et_phone.getText().toString().trim();
            String passwordStr = et_password.getText().toString().trim();
            String ensurePasswordStr = et_ensure_password.getText().toString().trim();
            String checkCodeStr = et_check_code.getText().toString().trim();

            // Password matching and field checks are left to the presenter. It must call
            // showRegisterFailed or showLoggedIn, or the button stays locked.
            presenter.register(phoneStr, passwordStr, ensurePasswordStr, checkCodeStr);
        }
    }

    @Override
    public void showRegisterFailed() {
        // Releases the submit lock so the user can correct the form and try again.
        btnRegister.setClickable(true);
        isRegistering = false;
    }
}
