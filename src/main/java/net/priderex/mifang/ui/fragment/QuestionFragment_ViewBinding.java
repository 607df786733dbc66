/*
 * Looks up lv, iv_ask and loading by id and type into QuestionFragment, and attaches no listeners.
 * unbind sets the three fields to null and throws if called a second time.
 */
package net.priderex.mifang.ui.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.priderex.mifang.R;
import net.priderex.mifang.widget.LoadingView;
import net.priderex.mifang.widget.XListView.XListView;

public class QuestionFragment_ViewBinding<T extends QuestionFragment> implements Unbinder {
  protected T target;

  public QuestionFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", XListView.class);
    target.iv_ask = Utils.findRequiredViewAsType(source, R.id.iv_ask, "field 'iv_ask'", ImageView.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", LoadingView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lv = null;
    target.iv_ask = null;
    target.loading = null;

    this.target = null;
  }
}
