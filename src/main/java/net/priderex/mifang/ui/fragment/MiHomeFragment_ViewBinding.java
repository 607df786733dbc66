/*
 * Binds MiHomeFragment's pull list and loading view from the inflated source view, failing with an
 * exception if either id is missing; unbind nulls both fields. unbind may run once; a second call
 * finds target cleared and throws.
 */
package net.priderex.mifang.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.priderex.mifang.R;
import net.priderex.mifang.widget.LoadingView;
import net.priderex.mifang.widget.XListView.XListView;

public class MiHomeFragment_ViewBinding<T extends MiHomeFragment> implements Unbinder {
  protected T target;

  public MiHomeFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", XListView.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", LoadingView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lv = null;
    target.loading = null;

    this.target = null;
  }
}
