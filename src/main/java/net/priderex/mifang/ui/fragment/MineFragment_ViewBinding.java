/*
 * Connects MineFragment's view fields to the inflated layout and wires its click handlers. Each
 * required id must exist with the expected view type, or the constructor throws. img_msg,
 * l_layout_edit_info, ll_discount and ll_integration call toMsg, editInfo, toDiscount and
 * toIntegration. Grid item clicks are forwarded to onItemClick. The views that carry listeners are
 * kept so that unbind can detach them, clear every field, and refuse a second call.
 */
package net.priderex.mifang.ui.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.priderex.mifang.R;

public class MineFragment_ViewBinding<T extends MineFragment> implements Unbinder {
  /**
   * Set to null at the end of unbind, which is what makes a second unbind throw.
   */
  protected T target;

  /**
   * These five views are held only so that unbind can remove the listeners set on them.
   */
  private View msgView;

  private View editInfoView;

  private View gridItemsView;

  private View discountView;

  private View integrationView;

  public MineFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException if the id is absent, using the quoted text to
    // name the field and method. castView checks that the view is an ImageView.
    view = Utils.findRequiredView(source, R.id.img_msg, "field 'imgMsg' and method 'toMsg'");
    target.imgMsg = Utils.castView(view, R.id.img_msg, "field 'imgMsg'", ImageView.class);
    msgView = view;
    // DebouncingOnClickListener drops further clicks on any debounced view until its posted
    // re-enable has run on the main thread, so a quick double tap calls toMsg once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toMsg();
      }
    });
    target.lLayoutTop = Utils.findRequiredViewAsType(source, R.id.l_layout_top, "field 'lLayoutTop'", LinearLayout.class);
    target.lLayoutBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom_detail, "field 'lLayoutBottom'", LinearLayout.class);
    target.tv_user_name = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tv_user_name'", TextView.class);
    target.imgEdit = Utils.findRequiredViewAsType(source, R.id.img_edit, "field 'imgEdit'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.l_layout_edit_info, "field 'lLayoutEditInfo' and method 'editInfo'");
    target.lLayoutEditInfo = Utils.castView(view, R.id.l_layout_edit_info, "field 'lLayoutEditInfo'", LinearLayout.class);
    editInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editInfo();
      }
    });
    target.lLayoutHead = Utils.findRequiredViewAsType(source, R.id.l_layout_head, "field 'lLayoutHead'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.grid_view, "field 'gridView' and method 'onItemClick'");
    target.gridView = Utils.castView(view, R.id.grid_view, "field 'gridView'", GridView.class);
    gridItemsView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemClick(p0, p1, p2, p3);
      }
    });
    target.iv_head = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'iv_head'", ImageView.class);
    target.tv_score = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tv_score'", TextView.class);
    target.tvId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tvId'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_discount, "field 'llDiscount' and method 'toDiscount'");
    target.llDiscount = Utils.castView(view, R.id.ll_discount, "field 'llDiscount'", LinearLayout.class);
    discountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toDiscount();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_integration, "field 'llIntegration' and method 'toIntegration'");
    target.llIntegration = Utils.castView(view, R.id.ll_integration, "field 'llIntegration'", LinearLayout.class);
    integrationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toIntegration();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice; the fields are cleared only on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgMsg = null;
    target.lLayoutTop = null;
    target.lLayoutBottom = null;
    target.tv_user_name = null;
    target.imgEdit = null;
    target.lLayoutEditInfo = null;
    target.lLayoutHead = null;
    target.gridView = null;
    target.iv_head = null;
    target.tv_score = null;
    target.tvId = null;
    target.llDiscount = null;
    target.llIntegration = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the fragment after unbind.
    msgView.setOnClickListener(null);
    msgView = null;
    editInfoView.setOnClickListener(null);
    editInfoView = null;
    ((AdapterView<?>) gridItemsView).setOnItemClickListener(null);
    gridItemsView = null;
    discountView.setOnClickListener(null);
    discountView = null;
    integrationView.setOnClickListener(null);
    integrationView = null;

    this.target = null;
  }
}
