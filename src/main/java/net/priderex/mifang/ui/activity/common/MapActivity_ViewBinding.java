/*
 * Binds a MapActivity to its layout. The constructor stores the header, title and map views in the
 * activity and makes the back image call MapActivity.back. unbind clears those fields and the
 * listener and then target, so a second unbind call throws.
 */
package net.priderex.mifang.ui.activity.common;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps2d.MapView;

import net.priderex.mifang.R;

public class MapActivity_ViewBinding<T extends MapActivity>
    implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach the listener, since the back image has no field in the
   * activity.
   */
  private View viewBack;

  public MapActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.lLayoutHead = Utils.findRequiredViewAsType(source, R.id.l_layout_head, "field 'lLayoutHead'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mMapView'", MapView.class);
    View view;
    // Looked up without a cast because only a click listener is attached. A missing view throws
    // with the quoted method name in the message.
    view = Utils.findRequiredView(source, R.id.img_left, "method 'back'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.lLayoutHead = null;
    target.tvTitle = null;
    target.mMapView = null;

    viewBack.setOnClickListener(null);
    viewBack = null;

    this.target = null;
  }
}
