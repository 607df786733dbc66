/*
 * Connects AboutUsActivity's annotated fields to views found in the inflated layout, and routes
 * clicks on the back arrow to its back method. The constructor does the lookups and fills the
 * target's fields. unbind reverses that exactly once, clearing the fields and the listener so the
 * views and the activity stop referencing each other.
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

public class AboutUsActivity_ViewBinding<T extends AboutUsActivity> implements Unbinder {
  protected T target;

  private View viewImgLeft;

  public AboutUsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // One lookup serves both the imgLeft field and the click handler. The view is kept in
    // viewImgLeft so unbind can detach its listener later.
    view = Utils.findRequiredView(source, R.id.img_left, "field 'imgLeft' and method 'back'");
    target.imgLeft = Utils.castView(view, R.id.img_left, "field 'imgLeft'", ImageView.class);
    viewImgLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    target.lLayoutHead = Utils.findRequiredViewAsType(source, R.id.l_layout_head, "field 'lLayoutHead'", LinearLayout.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.imgLeft = null;
    target.lLayoutHead = null;
    target.tvVersion = null;

    // Removes the anonymous listener, which holds the target, so the view no longer keeps the
    // activity reachable.
    viewImgLeft.setOnClickListener(null);
    viewImgLeft = null;

    this.target = null;
  }
}
