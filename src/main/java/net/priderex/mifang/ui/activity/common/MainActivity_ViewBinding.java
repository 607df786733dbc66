/*
 * Connects a MainActivity to the views of its inflated layout. The constructor looks up each view
 * by resource ID inside source and stores it in the activity's fields. It also wires the four
 * bottom-tab layouts to the activity's toHome, toIntention, toCommunity and toMine methods. The
 * tab views are kept in this object's own fields as well, so unbind can detach their click
 * listeners later. unbind undoes all of it by nulling every activity field and then target, so it
 * can run only once per binding.
 */
package net.priderex.mifang.ui.activity.common;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.priderex.mifang.R;

public class MainActivity_ViewBinding<T extends MainActivity>
    implements Unbinder {
  /**
   * The activity being bound. It becomes null at the end of unbind, which is how a second unbind
   * call is detected.
   */
  protected T target;

  /**
   * Held only so unbind can remove the click listener. The same view also sits in
   * target.lLayoutHomePage, which unbind clears first.
   */
  private View viewHomePage;

  private View viewIntention;

  private View viewCommunity;

  private View viewMine;

  /**
   * Every lookup is required. If source has no view with the given ID, or the view has the wrong
   * class, Utils throws and the quoted description names the field or method in the message.
   * target is final because the anonymous listeners capture it.
   */
  public MainActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.tvHomePage = Utils.findRequiredViewAsType(source, R.id.tv_home_page, "field 'tvHomePage'", TextView.class);
    // view is reused for each clickable tab. It is looked up once untyped for the listener, then
    // cast for the typed activity field.
    View view;
    view = Utils.findRequiredView(source, R.id.ll_home_page, "field 'lLayoutHomePage' and method 'toHome'");
    target.lLayoutHomePage = Utils.castView(view, R.id.ll_home_page, "field 'lLayoutHomePage'", LinearLayout.class);
    viewHomePage = view;
    // The debouncing listener ignores a second click that arrives in rapid succession, so a quick
    // double tap on the tab calls toHome only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toHome();
      }
    });
    target.tvIntention = Utils.findRequiredViewAsType(source, R.id.tv_intention, "field 'tvIntention'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_intention, "field 'lLayoutIntention' and method 'toIntention'");
    target.lLayoutIntention = Utils.castView(view, R.id.ll_intention, "field 'lLayoutIntention'", LinearLayout.class);
    viewIntention = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toIntention();
      }
    });
    target.tvCommunity = Utils.findRequiredViewAsType(source, R.id.tv_community, "field 'tvCommunity'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_community, "field 'lLayoutCommunity' and method 'toCommunity'");
    target.lLayoutCommunity = Utils.castView(view, R.id.ll_community, "field 'lLayoutCommunity'", LinearLayout.class);
    viewCommunity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toCommunity();
      }
    });
    target.tvMine = Utils.findRequiredViewAsType(source, R.id.tv_mine, "field 'tvMine'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_mine, "field 'lLayoutMine' and method 'toMine'");
    target.lLayoutMine = Utils.castView(view, R.id.ll_mine, "field 'lLayoutMine'", LinearLayout.class);
    viewMine = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toMine();
      }
    });
    // The remaining views get no click handler and are only stored into the activity.
    target.lLayoutBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom_detail, "field 'lLayoutBottom'", LinearLayout.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frame_layout, "field 'frameLayout'", FrameLayout.class);
    target.imgHomePage = Utils.findRequiredViewAsType(source, R.id.iv_home_page, "field 'imgHomePage'", ImageView.class);
    target.imgIntention = Utils.findRequiredViewAsType(source, R.id.iv_intention, "field 'imgIntention'", ImageView.class);
    target.imgCommunity = Utils.findRequiredViewAsType(source, R.id.iv_community, "field 'imgCommunity'", ImageView.class);
    target.imgMine = Utils.findRequiredViewAsType(source, R.id.iv_mine, "field 'imgMine'", ImageView.class);
    target.v_point = Utils.findRequiredView(source, R.id.v_point, "field 'v_point'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of this method, so a repeated call ends here with an exception
    // instead of touching cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.tvHomePage = null;
    target.lLayoutHomePage = null;
    target.tvIntention = null;
    target.lLayoutIntention = null;
    target.tvCommunity = null;
    target.lLayoutCommunity = null;
    target.tvMine = null;
    target.lLayoutMine = null;
    target.lLayoutBottom = null;
    target.frameLayout = null;
    target.imgHomePage = null;
    target.imgIntention = null;
    target.imgCommunity = null;
    target.imgMine = null;
    target.v_point = null;

    // Listener removal goes through the views kept in this object, because the matching activity
    // fields were already nulled above.
    viewHomePage.setOnClickListener(null);
    viewHomePage = null;
    viewIntention.setOnClickListener(null);
    viewIntention = null;
    viewCommunity.setOnClickListener(null);
    viewCommunity = null;
    viewMine.setOnClickListener(null);
    viewMine = null;

    this.target = null;
  }
}
