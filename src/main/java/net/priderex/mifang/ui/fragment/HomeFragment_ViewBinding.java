/*
 * Binds HomeFragment's header, city, search, web and loading views from the inflated layout. It
 * also attaches click handlers for the message icon, the more icon and the city picker. The three
 * clicked views are kept in fields so unbind can detach their listeners, which capture the target
 * and would otherwise keep calling into a fragment whose views are cleared. Construction must
 * follow layout inflation, and unbind may run only once.
 */
package net.priderex.mifang.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.priderex.mifang.R;
import net.priderex.mifang.widget.LoadingView;
import net.priderex.mifang.widget.MWebView;

public class HomeFragment_ViewBinding<T extends HomeFragment> implements Unbinder {
  protected T target;

  private View msgClickView;
  private View moreClickView;
  private View positionClickView;

  /**
   * target is final so the anonymous listeners below can capture it. Each listener forwards to the
   * fragment method named in the lookup's description string.
   */
  public HomeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView followed by castView, instead of one typed lookup, keeps the untyped view
    // at hand so a click listener can be attached to it.
    view = Utils.findRequiredView(source, R.id.img_msg, "field 'imgMsg' and method 'showMessage'");
    target.imgMsg = Utils.castView(view, R.id.img_msg, "field 'imgMsg'", ImageView.class);
    msgClickView = view;
    // ButterKnife's debouncing listener ignores a second tap that arrives before the first click
    // has been handled, so a double tap does not call showMessage twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
      	target.showMessage();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_more, "field 'imgMore' and method 'showMore'");
    target.imgMore = Utils.castView(view, R.id.img_more, "field 'imgMore'", ImageView.class);
    moreClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
      	target.showMore();
      }
    });
    target.lLayoutTopRight = Utils.findRequiredViewAsType(source, R.id.l_layout_top_right, "field 'lLayoutTopRight'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.l_layout_position, "field 'lLayoutPosition' and method 'toSelectCity'");
    target.lLayoutPosition = Utils.castView(view, R.id.l_layout_position, "field 'lLayoutPosition'", LinearLayout.class);
    positionClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
      	target.toSelectCity();
      }
    });
    target.rLayoutHead = Utils.findRequiredViewAsType(source, R.id.r_layout_head, "field 'rLayoutHead'", RelativeLayout.class);
    target.tvPlace = Utils.findRequiredViewAsType(source, R.id.tv_place, "field 'tvPlace'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", MWebView.class);
    target.mainTop = Utils.findRequiredViewAsType(source, R.id.layout_main_top, "field 'mainTop'", RelativeLayout.class);
    target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tvSearch'", TextView.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", LoadingView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgMsg = null;
    target.imgMore = null;
    target.lLayoutTopRight = null;
    target.lLayoutPosition = null;
    target.rLayoutHead = null;
    target.tvPlace = null;
    target.webView = null;
    target.mainTop = null;
    target.tvSearch = null;
    target.loading = null;

    // Detaching the listeners removes the views' references to the handlers that capture the
    // target.
    msgClickView.setOnClickListener(null);
    msgClickView = null;
    moreClickView.setOnClickListener(null);
    moreClickView = null;
    positionClickView.setOnClickListener(null);
    positionClickView = null;

    this.target = null;
  }
}
