/*
 * Fills the header holder's tvCount field from the row view and clears it in unbind. The lookup
 * throws when the id is absent or is not a TextView. A second unbind throws because the first sets
 * target to null.
 */
package net.priderex.mifang.ui.activity.community;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.priderex.mifang.R;

public class MyTemplateActivity$MyTemplateAdapter$MyTemplateHeaderViewHolder_ViewBinding<T extends MyTemplateActivity.MyTemplateAdapter.MyTemplateHeaderViewHolder> implements Unbinder {
  protected T target;

  public MyTemplateActivity$MyTemplateAdapter$MyTemplateHeaderViewHolder_ViewBinding(T target,
      View source) {
    this.target = target;

    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvCount = null;

    this.target = null;
  }
}
