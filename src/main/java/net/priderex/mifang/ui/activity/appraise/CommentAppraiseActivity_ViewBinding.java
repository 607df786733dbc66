/*
 * Connects CommentAppraiseActivity's view fields to views in a source layout and wires two click
 * handlers. The constructor looks up each view by id, checks its type and stores it on the target.
 * For the back icon and the submit button it also installs debouncing listeners that call
 * target.back() and target.comment(). unbind() reverses this by clearing the target's fields,
 * detaching both listeners and dropping the target, so it can run only once per binding.
 */
package net.priderex.mifang.ui.activity.appraise;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.priderex.mifang.R;
import net.priderex.mifang.widget.StarsLayout;

public class CommentAppraiseActivity_ViewBinding<T extends CommentAppraiseActivity> implements Unbinder {
  /**
   * Held until unbind(), where a null value marks the binding as already cleared.
   */
  protected T target;

  /**
   * Kept apart from target.imgLeft because unbind() nulls the target field first and still needs
   * the view to remove its listener.
   */
  private View viewImgLeft;

  private View viewBtnCommentAppraisal;

  public CommentAppraiseActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of another type makes this lookup throw, and the quoted text names
    // the field in that error; every view bound here is required.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_left, "field 'imgLeft' and method 'back'");
    target.imgLeft = Utils.castView(view, R.id.img_left, "field 'imgLeft'", ImageView.class);
    viewImgLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    target.lLayoutHead = Utils.findRequiredViewAsType(source, R.id.l_layout_head, "field 'lLayoutHead'", LinearLayout.class);
    target.gv = Utils.findRequiredViewAsType(source, R.id.gv, "field 'gv'", GridView.class);
    target.etComment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'etComment'", EditText.class);
    target.tvTextCount = Utils.findRequiredViewAsType(source, R.id.tv_text_count, "field 'tvTextCount'", TextView.class);
    target.rating1 = Utils.findRequiredViewAsType(source, R.id.rating_1, "field 'rating1'", StarsLayout.class);
    target.rating2 = Utils.findRequiredViewAsType(source, R.id.rating_2, "field 'rating2'", StarsLayout.class);
    target.rating3 = Utils.findRequiredViewAsType(source, R.id.rating_3, "field 'rating3'", StarsLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_comment_appraisal, "field 'btnCommentAppraisal' and method 'comment'");
    target.btnCommentAppraisal = Utils.castView(view, R.id.btn_comment_appraisal, "field 'btnCommentAppraisal'", TextView.class);
    viewBtnCommentAppraisal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.comment();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call hits this check and throws instead of touching fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.imgLeft = null;
    target.lLayoutHead = null;
    target.gv = null;
    target.etComment = null;
    target.tvTextCount = null;
    target.rating1 = null;
    target.rating2 = null;
    target.rating3 = null;
    target.btnCommentAppraisal = null;

    viewImgLeft.setOnClickListener(null);
    viewImgLeft = null;
    viewBtnCommentAppraisal.setOnClickListener(null);
    viewBtnCommentAppraisal = null;

    this.target = null;
  }
}
