/*
 * Binds GuideActivity's pager and start button from the source layout and routes debounced taps on
 * the button to toMain(). unbind() clears both fields, removes the button's listener through the
 * separately kept view reference and clears the target; a second call throws.
 */
package net.priderex.mifang.ui.activity.common;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.priderex.mifang.R;

public class GuideActivity_ViewBinding<T extends GuideActivity> implements Unbinder {
  protected T target;

  /**
   * Retained because unbind() nulls target.btnStart before it removes the listener.
   */
  private View viewBtnStart;

  public GuideActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.btn_start, "field 'btnStart' and method 'toMain'");
    target.btnStart = Utils.castView(view, R.id.btn_start, "field 'btnStart'", Button.class);
    viewBtnStart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toMain();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vp = null;
    target.btnStart = null;

    viewBtnStart.setOnClickListener(null);
    viewBtnStart = null;

    this.target = null;
  }
}
