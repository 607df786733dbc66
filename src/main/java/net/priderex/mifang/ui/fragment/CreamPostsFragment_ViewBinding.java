/*
 * Wires the fragment's list and loading views from an inflated view tree into its fields, and
 * nulls them again on unbind so the fragment stops holding the views.
 */
package net.priderex.mifang.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.priderex.mifang.R;
import net.priderex.mifang.widget.LoadingView;
import net.priderex.mifang.widget.XListView.XListView;

public class CreamPostsFragment_ViewBinding<T extends CreamPostsFragment> implements Unbinder {
  protected T target;

  public CreamPostsFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", XListView.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", LoadingView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because the first call already nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lv = null;
    target.loading = null;

    this.target = null;
  }
}
