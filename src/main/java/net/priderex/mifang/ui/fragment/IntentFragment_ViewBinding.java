/*
 * Wires IntentFragment's web view, top bar layout and loading view from the inflated source view
 * into the fragment's fields during construction. unbind sets those fields back to null. The
 * binding holds the target only until unbind, so it can be released just once.
 */
package net.priderex.mifang.ui.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.priderex.mifang.R;
import net.priderex.mifang.widget.LoadingView;
import net.priderex.mifang.widget.MWebView;

public class IntentFragment_ViewBinding<T extends IntentFragment> implements Unbinder {
  protected T target;

  public IntentFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", MWebView.class);
    target.mainTop = Utils.findRequiredViewAsType(source, R.id.layout_main_top, "field 'mainTop'", RelativeLayout.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", LoadingView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.webView = null;
    target.mainTop = null;
    target.loading = null;

    this.target = null;
  }
}
