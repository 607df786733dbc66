/*
 * Connects LoginFragment to its layout by looking up the two input fields and the login button. It
 * installs click listeners on the login button, the forgot-password text and the two social-login
 * images, which call login, forgetPsw, loginByBlog and loginByWeChat. The four clicked views are
 * kept in private fields so unbind can detach their listeners and clear them along with the
 * fragment's view fields. Construction must happen after the layout is inflated, and unbind may
 * run only once.
 */
package net.priderex.mifang.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.priderex.mifang.R;

public class LoginFragment_ViewBinding<T extends LoginFragment> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can remove the listener; the fragment's btnLogin field refers to the same
   * view.
   */
  private View loginButtonView;

  private View forgetPswView;

  private View blogLoginView;

  private View wechatLoginView;

  public LoginFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    View view;
    // One lookup serves both the btnLogin field and the login click, so this id must resolve to a
    // Button or castView throws.
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'login'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
    loginButtonView = view;
    // ButterKnife's debouncing listener drops clicks that arrive before its re-enable runs on the
    // main thread. This adds to the fragment's own isLoggingIn guard.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.login();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forget_psw, "method 'forgetPsw'");
    forgetPswView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.forgetPsw();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_micro_blog, "method 'loginByBlog'");
    blogLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.loginByBlog();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_wechat, "method 'loginByWeChat'");
    wechatLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.loginByWeChat();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind clears target at its end, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etPhone = null;
    target.etPassword = null;
    target.btnLogin = null;

    // Listeners are removed before the references are dropped, so the views stop holding anonymous
    // listeners that capture the fragment.
    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
    forgetPswView.setOnClickListener(null);
    forgetPswView = null;
    blogLoginView.setOnClickListener(null);
    blogLoginView = null;
    wechatLoginView.setOnClickListener(null);
    wechatLoginView = null;

    this.target = null;
  }
}
