/*
 * Runs the login screen. It prefills the phone field from saved preferences. On a login click it
 * passes the trimmed phone and password, together with the push registration ID, to
 * LoginPresenter. isLoggingIn and the button's clickable state block repeat submits until the
 * presenter calls back hideLoading or showLoggedIn; showLoggedIn also closes the hosting activity.
 * Forgot-password and the two social login buttons only forward to presenter methods. Clicks reach
 * these methods through the listeners that LoginFragment_ViewBinding installs.
 */
package net.priderex.mifang.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import net.priderex.mifang.R;
import net.priderex.mifang.app.AppContext;
import net.priderex.mifang.base.ui.BaseFragment;
import net.priderex.mifang.contract.LoginContract;
import net.priderex.mifang.presenter.LoginPresenter;

/**
 * 登录
 */
public class LoginFragment extends BaseFragment<LoginPresenter> implements LoginContract.LoginView {

    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.btn_login)
    Button btnLogin;
    /**
     * True from submit until hideLoading or showLoggedIn runs, so a second login request cannot start
     * while one is pending.
     */
    public boolean isLoggingIn = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_login;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        String phone = AppContext.getPrefString("phone", "");
        etPhone.setText(phone);
        // Puts the cursor after the restored number; with no saved value the empty default gives
        // position 0.
        etPhone.setSelection(phone.length());

        // presenter is assigned here, so every click handler below depends on initView having run.
        presenter = new LoginPresenter(this);
    }

    @Override
    public void hideLoading() {
        isLoggingIn = false;
        btnLogin.setClickable(true);
    }

    @OnClick
    public void forgetPsw() {
        presenter.openResetPassword();
    }

    @OnClick
    public void login() {
        if (!isLoggingIn) {

            String phone = etPhone.getText().toString().trim();
            String psw = etPassword.getText().toString().trim();
            isLoggingIn = true;
            btnLogin.setClickable(false);


            // The push SDK's registration ID is sent to the presenter as the device identifier.
            String deviceId = JPushInterface.getRegistrationID(getActivity());
            presenter.login(phone, psw, deviceId);
        }
    }

    @OnClick
    public void loginByBlog() {
        presenter.showComingSoon();
    }

    @OnClick
    public void loginByWeChat() {
        presenter.showComingSoon();
    }

    @Override
    public void showLoggedIn() {
        isLoggingIn = false;
        btnLogin.setClickable(true);
        // Closing the host activity ends the login flow once the presenter reports success.
        getActivity().finish();
    }
}
