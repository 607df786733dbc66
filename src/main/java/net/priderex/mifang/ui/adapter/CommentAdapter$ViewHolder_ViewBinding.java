/*
 * Connects the title, date and root views of one reply row to a CommentAdapter.ViewHolder, and
 * clears them again in unbind. ButterKnife.bind finds this class by the holder's binary name plus
 * "_ViewBinding".
 */
package net.priderex.mifang.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import net.priderex.mifang.R;

public class CommentAdapter$ViewHolder_ViewBinding<T extends CommentAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public CommentAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tvTitle = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDate = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    // This is the whole-row container, which CommentAdapter uses as the click target.
    target.llRoot = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // Calling unbind after the fields are cleared throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.tvDate = null;
    target.llRoot = null;

    this.target = null;
  }
}
