/*
 * Connects the image and close views of one grid cell to a GridViewAdapter.ViewHolder, and clears
 * them in unbind. ButterKnife.bind finds this class by the holder's binary name plus
 * "_ViewBinding".
 */
package net.priderex.mifang.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import net.priderex.mifang.R;

public class GridViewAdapter$ViewHolder_ViewBinding<T extends GridViewAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public GridViewAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.ivImage = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
    // Both ids must exist in edit_imageview2, or the lookup throws.
    target.ivClose = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivImage = null;
    target.ivClose = null;

    this.target = null;
  }
}
