/*
 * Binds the single reply TextView of an AnswerReplyAdapter.ViewHolder by the id tv_reply and
 * clears it on unbind. The lookup is required and typed, and unbind works only once because a
 * second call finds target null and throws.
 */
package net.priderex.mifang.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.priderex.mifang.R;

public class AnswerReplyAdapter$ViewHolder_ViewBinding<T extends AnswerReplyAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public AnswerReplyAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tvReply = Utils.findRequiredViewAsType(source, R.id.tv_reply, "field 'tvReply'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvReply = null;

    this.target = null;
  }
}
