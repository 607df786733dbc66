/*
 * Binds AppraisalViewPageActivity's viewPager and layoutIndex fields to views found by id in
 * source, and clears them on unbind. A second unbind throws IllegalStateException because target
 * is already null.
 */
package net.priderex.mifang.ui.activity.appraise;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.priderex.mifang.R;

public class AppraisalViewPageActivity_ViewBinding<T extends AppraisalViewPageActivity> implements Unbinder {
  protected T target;

  public AppraisalViewPageActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Both views are required, so a layout missing either id fails here rather than later at first
    // use.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.layoutIndex = Utils.findRequiredViewAsType(source, R.id.layout_index, "field 'layoutIndex'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewPager = null;
    target.layoutIndex = null;

    this.target = null;
  }
}
