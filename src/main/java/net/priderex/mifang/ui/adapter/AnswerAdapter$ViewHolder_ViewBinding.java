/*
 * Connects an AnswerAdapter.ViewHolder to the thirteen views of one answer row. The constructor
 * looks up each view by id and stores it in the matching field, and unbind clears them again. Each
 * lookup is required and typed, so a missing id or a view of the wrong class fails while the
 * binding is built. Field names differ from the resource ids only in style (field ivHead is bound
 * to iv_head), and the quoted text names the field in any failure message. unbind nulls every
 * field and then its own target.
 */
package net.priderex.mifang.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.priderex.mifang.R;

public class AnswerAdapter$ViewHolder_ViewBinding<T extends AnswerAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public AnswerAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tvComment'", TextView.class);
    target.tvPraise = Utils.findRequiredViewAsType(source, R.id.tv_praise, "field 'tvPraise'", TextView.class);
    target.ivPraise = Utils.findRequiredViewAsType(source, R.id.iv_praise, "field 'ivPraise'", ImageView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
    target.llReplyRoot = Utils.findRequiredViewAsType(source, R.id.ll_reply_root, "field 'llReplyRoot'", LinearLayout.class);
    target.tvReply1 = Utils.findRequiredViewAsType(source, R.id.tv_reply1, "field 'tvReply1'", TextView.class);
    target.tvReply2 = Utils.findRequiredViewAsType(source, R.id.tv_reply2, "field 'tvReply2'", TextView.class);
    target.tvReplyAll = Utils.findRequiredViewAsType(source, R.id.tv_reply_all, "field 'tvReplyAll'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws here, so a double unbind is an error rather than a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivHead = null;
    target.tvName = null;
    target.tvContent = null;
    target.tvTime = null;
    target.tvComment = null;
    target.tvPraise = null;
    target.ivPraise = null;
    target.ivImage = null;
    target.llRoot = null;
    target.llReplyRoot = null;
    target.tvReply1 = null;
    target.tvReply2 = null;
    target.tvReplyAll = null;

    // Clearing target last is what makes any later unbind call throw.
    this.target = null;
  }
}
