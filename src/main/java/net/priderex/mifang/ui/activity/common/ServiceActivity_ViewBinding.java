/*
 * Binds a ServiceActivity to its layout. The constructor stores six required views in the
 * activity's fields and attaches debounced click listeners: the header's back image calls back and
 * the keyboard icon calls showKeyboard. The two clickable views are kept here rather than in the
 * activity, so unbind can remove their listeners after the activity fields are nulled. unbind can
 * run only once, because target is cleared at its end and a second call throws.
 */
package net.priderex.mifang.ui.activity.common;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.priderex.mifang.R;
import net.priderex.mifang.widget.LoadingView;
import net.priderex.mifang.widget.MWebView;

public class ServiceActivity_ViewBinding<T extends ServiceActivity>
    implements Unbinder {
  protected T target;

  /**
   * The back image, held only so unbind can remove its listener.
   */
  private View viewBack;

  private View viewKeyboard;

  public ServiceActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.lLayoutHead = Utils.findRequiredViewAsType(source, R.id.l_layout_head, "field 'lLayoutHead'", LinearLayout.class);
    // Cast to MWebView, so the layout must use that class for web_view or the lookup throws.
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", MWebView.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", LoadingView.class);
    target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rlBottom'", RelativeLayout.class);
    target.etReply = Utils.findRequiredViewAsType(source, R.id.et_reply, "field 'etReply'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.img_left, "method 'back'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    // Both clickable views are looked up untyped because neither is stored in the activity.
    view = Utils.findRequiredView(source, R.id.iv_keyboard, "method 'showKeyboard'");
    viewKeyboard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showKeyboard();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.tvTitle = null;
    target.lLayoutHead = null;
    // Once this is null, the webView null checks in ServiceActivity make its callbacks skip their
    // work.
    target.webView = null;
    target.loading = null;
    target.rlBottom = null;
    target.etReply = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
    viewKeyboard.setOnClickListener(null);
    viewKeyboard = null;

    this.target = null;
  }
}
