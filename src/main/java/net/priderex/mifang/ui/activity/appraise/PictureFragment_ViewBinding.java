/*
 * Binds PictureFragment.pinchImageView to the required view in the source layout; unbind() clears
 * that field and the target and throws if it is called a second time.
 */
package net.priderex.mifang.ui.activity.appraise;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.priderex.mifang.R;
import net.priderex.mifang.widget.PinchImageView;

public class PictureFragment_ViewBinding<T extends PictureFragment> implements Unbinder {
  protected T target;

  public PictureFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the id is absent from the layout or the view is not a PinchImageView.
    target.pinchImageView = Utils.findRequiredViewAsType(source, R.id.pinch_image_view, "field 'pinchImageView'", PinchImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pinchImageView = null;

    this.target = null;
  }
}
