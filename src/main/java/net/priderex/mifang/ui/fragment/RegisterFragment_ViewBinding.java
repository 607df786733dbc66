/*
 * Binds RegisterFragment's four EditTexts, the check-code text and the register button by id and
 * type. It sends debounced clicks on the check-code text and the button to getCheckCode and
 * register. unbind clears the fields, removes both listeners and throws if called twice.
 */
package net.priderex.mifang.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.priderex.mifang.R;

public class RegisterFragment_ViewBinding<T extends RegisterFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the click listeners from the check-code text and the register
   * button.
   */
  private View checkCodeView;

  private View registerView;

  public RegisterFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    target.et_check_code = Utils.findRequiredViewAsType(source, R.id.et_check_code, "field 'et_check_code'", EditText.class);
    target.et_password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'et_password'", EditText.class);
    target.et_ensure_password = Utils.findRequiredViewAsType(source, R.id.et_ensure_password, "field 'et_ensure_password'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_get_check_code, "field 'tv_get_check_code' and method 'getCheckCode'");
    target.tv_get_check_code = Utils.castView(view, R.id.tv_get_check_code, "field 'tv_get_check_code'", TextView.class);
    checkCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getCheckCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_register, "field 'btnRegister' and method 'register'");
    target.btnRegister = Utils.castView(view, R.id.btn_register, "field 'btnRegister'", Button.class);
    registerView = view;
    // Debouncing stops a double tap from reaching register twice in the same frame, on top of the
    // fragment's own isRegistering lock.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.register();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.et_phone = null;
    target.et_check_code = null;
    target.et_password = null;
    target.et_ensure_password = null;
    target.tv_get_check_code = null;
    target.btnRegister = null;

    // Listeners are detached before the references are dropped, so the old views cannot call
    // register or getCheckCode after unbind.
    checkCodeView.setOnClickListener(null);
    checkCodeView = null;
    registerView.setOnClickListener(null);
    registerView = null;

    this.target = null;
  }
}
