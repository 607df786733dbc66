/*
 * Binds LoginRegActivity's views from the source layout: five plain fields, plus three clickable
 * ones whose debounced listeners call toLogin(), toRegister() and back(). The views that get
 * listeners are also stored here, because unbind() first nulls the activity's fields and then
 * needs these references to detach the listeners. unbind() clears everything along with the
 * target, and a second call throws IllegalStateException.
 */
package net.priderex.mifang.ui.activity.common;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.priderex.mifang.R;

public class LoginRegActivity_ViewBinding<T extends LoginRegActivity> implements Unbinder {
  protected T target;

  private View viewLLayoutLogin;

  private View viewLLayoutRegister;

  private View viewImgLeft;

  public LoginRegActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each clickable view in turn; it holds the lookup result while the field cast, the
    // stored reference and the listener are set.
    View view;
    // Each lookup throws if the id is missing from the layout or the view has another type, and
    // the quoted text names the field in that error.
    target.imgLogin = Utils.findRequiredViewAsType(source, R.id.img_login, "field 'imgLogin'", ImageView.class);
    target.imgRegister = Utils.findRequiredViewAsType(source, R.id.img_register, "field 'imgRegister'", ImageView.class);
    target.lLayoutHead = Utils.findRequiredViewAsType(source, R.id.l_layout_head, "field 'lLayoutHead'", LinearLayout.class);
    target.rLayoutHead = Utils.findRequiredViewAsType(source, R.id.r_layout_head, "field 'rLayoutHead'", RelativeLayout.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frame_layout, "field 'frameLayout'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.l_layout_login, "field 'lLayoutLogin' and method 'toLogin'");
    target.lLayoutLogin = Utils.castView(view, R.id.l_layout_login, "field 'lLayoutLogin'", LinearLayout.class);
    viewLLayoutLogin = view;
    // The debouncing listener ignores a click that arrives before the previous click has been
    // released, so a quick double tap runs toLogin() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.l_layout_register, "field 'lLayoutRegister' and method 'toRegister'");
    target.lLayoutRegister = Utils.castView(view, R.id.l_layout_register, "field 'lLayoutRegister'", LinearLayout.class);
    viewLLayoutRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toRegister();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_left, "field 'imgLeft' and method 'back'");
    target.imgLeft = Utils.castView(view, R.id.img_left, "field 'imgLeft'", ImageView.class);
    viewImgLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgLogin = null;
    target.imgRegister = null;
    target.lLayoutHead = null;
    target.rLayoutHead = null;
    target.frameLayout = null;
    target.lLayoutLogin = null;
    target.lLayoutRegister = null;
    target.imgLeft = null;

    viewLLayoutLogin.setOnClickListener(null);
    viewLLayoutLogin = null;
    viewLLayoutRegister.setOnClickListener(null);
    viewLLayoutRegister = null;
    viewImgLeft.setOnClickListener(null);
    viewImgLeft = null;

    // Clearing the target last is what makes the check at the top throw on a second call.
    this.target = null;
  }
}
