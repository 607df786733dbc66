/*
 * Connects MiHomeFragment2 to its layout by looking up fourteen views into the fragment's fields,
 * from the scroll view and pull-to-refresh frame to the post entries, hot pager and grids. It also
 * installs a click listener on the see-all button that calls seeMyTemplateAll. Only that button is
 * kept here, so unbind can remove its listener after nulling the fragment's fields. The
 * constructor must run after the layout is inflated. Because unbind clears target, a second unbind
 * throws IllegalStateException.
 */
package net.priderex.mifang.ui.fragment;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import net.priderex.mifang.R;
import net.priderex.mifang.widget.LoadingView;

public class MiHomeFragment2_ViewBinding<T extends MiHomeFragment2> implements Unbinder {
  protected T target;

  /**
   * The see-all button has no fragment field; this reference exists only so unbind can detach its
   * listener.
   */
  private View myTemplateAllView;

  public MiHomeFragment2_ViewBinding(final T target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing from the layout or the view is not of the
    // requested type, with the quoted field name in the message.
    target.sv = Utils.findRequiredViewAsType(source, R.id.sv, "field 'sv'", ScrollView.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", LoadingView.class);
    target.tvPost1 = Utils.findRequiredViewAsType(source, R.id.tv_post1, "field 'tvPost1'", TextView.class);
    target.llGfzs = Utils.findRequiredViewAsType(source, R.id.ll_gfzs, "field 'llGfzs'", LinearLayout.class);
    target.tvPost2 = Utils.findRequiredViewAsType(source, R.id.tv_post2, "field 'tvPost2'", TextView.class);
    target.llZxfs = Utils.findRequiredViewAsType(source, R.id.ll_zxfs, "field 'llZxfs'", LinearLayout.class);
    target.tvPost3 = Utils.findRequiredViewAsType(source, R.id.tv_post3, "field 'tvPost3'", TextView.class);
    target.llGgjy = Utils.findRequiredViewAsType(source, R.id.ll_ggjy, "field 'llGgjy'", LinearLayout.class);
    target.vpHot = Utils.findRequiredViewAsType(source, R.id.vp_hot, "field 'vpHot'", ViewPager.class);
    target.pointsHot = Utils.findRequiredViewAsType(source, R.id.points_hot, "field 'pointsHot'", LinearLayout.class);
    target.llMy = Utils.findRequiredViewAsType(source, R.id.ll_my, "field 'llMy'", LinearLayout.class);
    target.gv = Utils.findRequiredViewAsType(source, R.id.gv, "field 'gv'", GridView.class);
    // The pull-to-refresh frame must be a PtrClassicFrameLayout, which the fragment configures in
    // initView.
    target.mPtrFrame = Utils.findRequiredViewAsType(source, R.id.fl_ptr, "field 'mPtrFrame'", PtrClassicFrameLayout.class);
    target.recyclerMyTemplate = Utils.findRequiredViewAsType(source, R.id.recycler_my_template, "field 'recyclerMyTemplate'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_my_template_all, "method 'seeMyTemplateAll'");
    myTemplateAllView = view;
    // The debouncing listener drops a click that arrives before its re-enable runs on the main
    // thread, so a quick double tap calls seeMyTemplateAll once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.seeMyTemplateAll();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // All fourteen fields set in the constructor are nulled so the fragment drops its view
    // references.
    target.sv = null;
    target.loading = null;
    target.tvPost1 = null;
    target.llGfzs = null;
    target.tvPost2 = null;
    target.llZxfs = null;
    target.tvPost3 = null;
    target.llGgjy = null;
    target.vpHot = null;
    target.pointsHot = null;
    target.llMy = null;
    target.gv = null;
    target.mPtrFrame = null;
    target.recyclerMyTemplate = null;

    // The listener is removed before the reference is dropped, so the view no longer keeps the
    // anonymous listener and, through it, the fragment.
    myTemplateAllView.setOnClickListener(null);
    myTemplateAllView = null;

    this.target = null;
  }
}
