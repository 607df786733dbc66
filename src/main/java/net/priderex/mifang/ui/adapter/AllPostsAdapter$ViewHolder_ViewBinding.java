/*
 * Connects an AllPostsAdapter.ViewHolder to the views of one post row. The constructor looks up
 * each of twelve views by id in the source view and stores it in the matching holder field, and
 * unbind later clears those fields. Each lookup is required, so a row layout missing any of these
 * ids fails while the binding is built rather than leaving a null field. The binding keeps the
 * holder in target between the two calls, and unbind can succeed only once.
 */
package net.priderex.mifang.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.priderex.mifang.R;

public class AllPostsAdapter$ViewHolder_ViewBinding<T extends AllPostsAdapter.ViewHolder> implements Unbinder {
  protected T target;

  /**
   * Each typed lookup casts the found view to the given class, and the quoted text names the field
   * if a lookup fails. v_line is looked up without a type because its field is a plain View.
   */
  public AllPostsAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.ll_root = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'll_root'", LinearLayout.class);
    target.iv_head = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'iv_head'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_comment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tv_comment'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_text = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tv_text'", TextView.class);
    target.ll_pic = Utils.findRequiredViewAsType(source, R.id.ll_pic, "field 'll_pic'", LinearLayout.class);
    target.iv_content1 = Utils.findRequiredViewAsType(source, R.id.iv_content1, "field 'iv_content1'", ImageView.class);
    target.iv_content2 = Utils.findRequiredViewAsType(source, R.id.iv_content2, "field 'iv_content2'", ImageView.class);
    target.iv_content3 = Utils.findRequiredViewAsType(source, R.id.iv_content3, "field 'iv_content3'", ImageView.class);
    target.v_line = Utils.findRequiredView(source, R.id.v_line, "field 'v_line'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws, so each binding must be unbound at most
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ll_root = null;
    target.iv_head = null;
    target.tv_name = null;
    target.tv_time = null;
    target.tv_comment = null;
    target.tv_title = null;
    target.tv_text = null;
    target.ll_pic = null;
    target.iv_content1 = null;
    target.iv_content2 = null;
    target.iv_content3 = null;
    target.v_line = null;

    // Clearing target last is what makes any later unbind call throw.
    this.target = null;
  }
}
