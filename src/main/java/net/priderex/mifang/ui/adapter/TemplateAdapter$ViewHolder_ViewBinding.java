/*
 * Binds and releases the child views of a TemplateAdapter.ViewHolder. The constructor looks up
 * each required view in the row by id and type and stores it in the matching holder field. unbind
 * clears those fields and drops the holder reference.
 */
package net.priderex.mifang.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import net.priderex.mifang.R;

public class TemplateAdapter$ViewHolder_ViewBinding<T extends TemplateAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public TemplateAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the view is absent or of another type, and it names the
    // field in the message.
    target.ivImg = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
    target.tvName = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvNum = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.llRoot = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields are nulled, so the binding no longer holds the
    // holder.
    this.target = null;

    target.ivImg = null;
    target.tvName = null;
    target.tvNum = null;
    target.llRoot = null;
  }
}
