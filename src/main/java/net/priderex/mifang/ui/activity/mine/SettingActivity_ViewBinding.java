/*
 * Connects SettingActivity's bound fields and its nine click handlers to views in the inflated
 * layout. The constructor looks up each required view by id, assigns the typed fields and attaches
 * a debouncing click listener that forwards to the matching activity method. It also keeps each
 * clickable view in its own field. unbind nulls the activity's fields, removes every listener and
 * then clears the target, so a second unbind throws.
 */
package net.priderex.mifang.ui.activity.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.priderex.mifang.R;

public class SettingActivity_ViewBinding<T extends SettingActivity> implements Unbinder {
  protected T target;

  /**
   * Each of these view fields exists only so that unbind can remove the listener attached to that
   * view.
   */
  private View backView;

  private View pushSettingView;

  private View changePhoneView;

  private View changePasswordView;

  private View removeCacheView;

  private View shareLinkView;

  private View aboutUsView;

  private View scoreView;

  private View logoutView;

  public SettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // img_left is both a bound field and a click target, so it is looked up once and then cast,
    // and not found twice.
    view = Utils.findRequiredView(source, R.id.img_left, "field 'imgLeft' and method 'back'");
    // castView fails with the given description if the view found under img_left is not an
    // ImageView.
    target.imgLeft = Utils.castView(view, R.id.img_left, "field 'imgLeft'", ImageView.class);
    backView = view;
    // Debouncing means a quick double tap on the back button calls back only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    // findRequiredViewAsType fails at bind time, naming the field, if the id is missing from the
    // layout.
    target.lLayoutHead = Utils.findRequiredViewAsType(source, R.id.l_layout_head, "field 'lLayoutHead'", LinearLayout.class);
    target.tvCache = Utils.findRequiredViewAsType(source, R.id.tv_cache, "field 'tvCache'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    // The view variable is reused for each click target, and each view is saved to its own field
    // before the next lookup replaces it.
    view = Utils.findRequiredView(source, R.id.r_layout_push_setting, "method 'pushSetting'");
    pushSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.pushSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.r_layout_change_phone, "method 'changePhone'");
    changePhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changePhone();
      }
    });
    view = Utils.findRequiredView(source, R.id.r_layout_change_psw, "method 'changePassword'");
    changePasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changePassword();
      }
    });
    // A debounced tap here opens one confirmation dialog, not one per tap.
    view = Utils.findRequiredView(source, R.id.r_layout_remove_cache, "method 'removeCache'");
    removeCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.removeCache();
      }
    });
    view = Utils.findRequiredView(source, R.id.r_layout_share_link, "method 'shareLink'");
    shareLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shareLink();
      }
    });
    view = Utils.findRequiredView(source, R.id.r_layout_about_us, "method 'aboutUs'");
    aboutUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.aboutUs();
      }
    });
    view = Utils.findRequiredView(source, R.id.r_layout_score, "method 'toScore'");
    scoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toScore();
      }
    });
    // The logout row forwards to logout, which leaves all further work to the presenter.
    view = Utils.findRequiredView(source, R.id.r_layout_logout, "method 'logout'");
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.logout();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing these fields keeps the activity from holding views after unbinding.
    target.tvTitle = null;
    target.imgLeft = null;
    target.lLayoutHead = null;
    target.tvCache = null;
    target.tvPhone = null;

    // Removing each listener drops the anonymous listener's reference to the activity before the
    // view references are cleared.
    backView.setOnClickListener(null);
    backView = null;
    pushSettingView.setOnClickListener(null);
    pushSettingView = null;
    changePhoneView.setOnClickListener(null);
    changePhoneView = null;
    changePasswordView.setOnClickListener(null);
    changePasswordView = null;
    removeCacheView.setOnClickListener(null);
    removeCacheView = null;
    shareLinkView.setOnClickListener(null);
    shareLinkView = null;
    aboutUsView.setOnClickListener(null);
    aboutUsView = null;
    scoreView.setOnClickListener(null);
    scoreView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;

    // Cleared last, so the check at the top makes any repeated unbind fail.
    this.target = null;
  }
}
