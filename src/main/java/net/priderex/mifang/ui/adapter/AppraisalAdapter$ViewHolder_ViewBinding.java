/*
 * Connects the nine views of one appraisal row to an AppraisalAdapter.ViewHolder, and later
 * releases them. ButterKnife.bind in the holder's constructor finds this class by the holder's
 * binary name followed by "_ViewBinding", so renaming either class breaks binding. The constructor
 * fills every field from the row view, and unbind clears those same fields.
 */
package net.priderex.mifang.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import net.priderex.mifang.R;
import net.priderex.mifang.widget.MyGridView;
import net.priderex.mifang.widget.StarsLayout;

public class AppraisalAdapter$ViewHolder_ViewBinding<T extends AppraisalAdapter.ViewHolder> implements Unbinder {
  /**
   * This is the holder being filled. unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  protected T target;

  public AppraisalAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup searches source by id and throws if the view is missing or has another type, so
    // item_appraials must contain all nine ids.
    target.imgHeader = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.img_header, "field 'imgHeader'", ImageView.class);
    target.tvName = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.starsLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.stars_layout, "field 'starsLayout'", StarsLayout.class);
    target.tvDate = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvAppraisal = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_appraisal, "field 'tvAppraisal'", TextView.class);
    target.gv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.gv, "field 'gv'", MyGridView.class);
    target.imgHelp = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.img_help, "field 'imgHelp'", ImageView.class);
    target.tvHelpCounts = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_help_counts, "field 'tvHelpCounts'", TextView.class);
    target.btnHelp = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.btn_help, "field 'btnHelp'", LinearLayout.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind fails here instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgHeader = null;
    target.tvName = null;
    target.starsLayout = null;
    target.tvDate = null;
    target.tvAppraisal = null;
    target.gv = null;
    target.imgHelp = null;
    target.tvHelpCounts = null;
    target.btnHelp = null;

    this.target = null;
  }
}
