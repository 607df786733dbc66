/*
 * Fills the five view fields of a template row holder from its item view and clears them in
 * unbind. Each lookup throws if its id is absent or has another type, so the row layout must
 * contain all five. No listeners are set here; the adapter's bind step attaches the clicks. A
 * second unbind throws because the first sets target to null.
 */
package net.priderex.mifang.ui.activity.community;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.priderex.mifang.R;

public class MyTemplateActivity$MyTemplateAdapter$MyTemplateViewHolder_ViewBinding<T extends MyTemplateActivity.MyTemplateAdapter.MyTemplateViewHolder> implements Unbinder {
  protected T target;

  public MyTemplateActivity$MyTemplateAdapter$MyTemplateViewHolder_ViewBinding(T target,
      View source) {
    this.target = target;

    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
    target.btnDelete = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'btnDelete'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivImg = null;
    target.tvName = null;
    target.tvNum = null;
    target.llRoot = null;
    target.btnDelete = null;

    this.target = null;
  }
}
