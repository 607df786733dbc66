/*
 * Connects the template screen's title bar and grid to fields of the given activity and sends taps
 * on the right-hand text to manage. The tv_right view is found once and serves both as the tvRight
 * field and as the click source. The img_left view is only bound as a field, and no click handler
 * is attached to it here. Each lookup throws if its id is absent or has another type. Unbind
 * clears the fields and the listener and may run only once.
 */
package net.priderex.mifang.ui.activity.community;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.priderex.mifang.R;

public class MyTemplateActivity_ViewBinding<T extends MyTemplateActivity> implements Unbinder {
  protected T target;

  private View viewRight;

  public MyTemplateActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.imgLeft = Utils.findRequiredViewAsType(source, R.id.img_left, "field 'imgLeft'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'manage'");
    target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
    viewRight = view;
    // Debounced, so a quick second tap does not switch the mode straight back.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.manage();
      }
    });
    target.lLayoutHead = Utils.findRequiredViewAsType(source, R.id.l_layout_head, "field 'lLayoutHead'", LinearLayout.class);
    target.recyclerMyTemplate = Utils.findRequiredViewAsType(source, R.id.recycler_my_template, "field 'recyclerMyTemplate'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The first call sets target to null, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.imgLeft = null;
    target.tvRight = null;
    target.lLayoutHead = null;
    target.recyclerMyTemplate = null;

    viewRight.setOnClickListener(null);
    viewRight = null;

    this.target = null;
  }
}
