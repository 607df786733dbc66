/*
 * Connects AppraisalActivity's annotated fields and click methods to its layout. The constructor
 * looks up each required view in source by id, casts it, stores it on target, and attaches
 * debouncing click listeners so that img_left calls back() and btn_convert_comment calls
 * convertComment(). unbind reverses this: it nulls every bound field, detaches both listeners and
 * drops target, so a second unbind throws IllegalStateException.
 */
package net.priderex.mifang.ui.activity.appraise;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.priderex.mifang.R;
import net.priderex.mifang.widget.StarsLayout;

public class AppraisalActivity_ViewBinding<T extends AppraisalActivity> implements Unbinder {
  protected T target;

  /**
   * This is kept only so that unbind can detach the listener set on the img_left view.
   */
  private View imgLeftView;

  private View convertCommentView;

  public AppraisalActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // img_left is both a field and a click source, so it is found once as a plain View, cast for
    // the field, and reused for the listener.
    View view = Utils.findRequiredView(source, R.id.img_left, "field 'imgLeft' and method 'back'");
    target.imgLeft = Utils.castView(view, R.id.img_left, "field 'imgLeft'", ImageView.class);
    imgLeftView = view;
    // The debouncing listener collapses rapid repeated taps into a single call, so a double tap
    // does not run back() twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    target.lLayoutHead = Utils.findRequiredViewAsType(source, R.id.l_layout_head, "field 'lLayoutHead'", LinearLayout.class);
    target.tvAppraisal1 = Utils.findRequiredViewAsType(source, R.id.tv_appraisal_1, "field 'tvAppraisal1'", TextView.class);
    target.starLayout1 = Utils.findRequiredViewAsType(source, R.id.star_layout_1, "field 'starLayout1'", StarsLayout.class);
    target.tvAppraisal2 = Utils.findRequiredViewAsType(source, R.id.tv_appraisal_2, "field 'tvAppraisal2'", TextView.class);
    target.starLayout2 = Utils.findRequiredViewAsType(source, R.id.star_layout_2, "field 'starLayout2'", StarsLayout.class);
    target.tvAppraisal3 = Utils.findRequiredViewAsType(source, R.id.tv_appraisal_3, "field 'tvAppraisal3'", TextView.class);
    target.starLayout3 = Utils.findRequiredViewAsType(source, R.id.star_layout_3, "field 'starLayout3'", StarsLayout.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
    target.tvTotalComment = Utils.findRequiredViewAsType(source, R.id.tv_total_comment, "field 'tvTotalComment'", TextView.class);
    // btn_convert_comment has no field on the activity; it is looked up only to receive the click
    // listener.
    view = Utils.findRequiredView(source, R.id.btn_convert_comment, "method 'convertComment'");
    convertCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.convertComment();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, which is the case this exception reports.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.imgLeft = null;
    target.lLayoutHead = null;
    target.tvAppraisal1 = null;
    target.starLayout1 = null;
    target.tvAppraisal2 = null;
    target.starLayout2 = null;
    target.tvAppraisal3 = null;
    target.starLayout3 = null;
    target.tvTotal = null;
    target.tvTotalComment = null;

    imgLeftView.setOnClickListener(null);
    imgLeftView = null;
    convertCommentView.setOnClickListener(null);
    convertCommentView = null;

    this.target = null;
  }
}
