/*
 * Binds a PictureViewActivity to its layout by storing the top bar and image views in the
 * activity's fields. There are no click bindings, so unbind only clears those fields and target,
 * and a second call throws.
 */
package net.priderex.mifang.ui.activity.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.priderex.mifang.R;

public class PictureViewActivity_ViewBinding<T extends PictureViewActivity>
    implements Unbinder {
  protected T target;

  /**
   * Both lookups are required, so a missing or wrongly typed view throws with the quoted field
   * name.
   */
  public PictureViewActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.layoutMainTop = Utils.findRequiredViewAsType(source, R.id.layout_main_top, "field 'layoutMainTop'", RelativeLayout.class);
    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.layoutMainTop = null;
    target.iv = null;

    this.target = null;
  }
}
