package net.priderex.mifang.ui.activity.appraise;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.a;
import butterknife.a.b;

import net.priderex.mifang.R;
import net.priderex.mifang.widget.StarsLayout;

/**
 * Wires AppraisalActivity's views from source and sends the back button and comment button clicks
 * to back() and convertComment().
 */
public class AppraisalActivity_ViewBinding<T extends AppraisalActivity> implements Unbinder {
  protected T target;

  /**
   * Both click views are kept only so unbind can remove their listeners.
   */
  private View imgLeftView;

  private View convertCommentView;

  public AppraisalActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.tvTitle = b.a(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    View view = b.a(source, R.id.img_left, "field 'imgLeft' and method 'back'");
    target.imgLeft = b.b(view, R.id.img_left, "field 'imgLeft'", ImageView.class);
    imgLeftView = view;
    view.setOnClickListener(new a() {
      @Override
      public void a(View v) {
        target.back();
      }
    });
    target.lLayoutHead = b.a(source, R.id.l_layout_head, "field 'lLayoutHead'", LinearLayout.class);
    target.tvAppraisal1 = b.a(source, R.id.tv_appraisal_1, "field 'tvAppraisal1'", TextView.class);
    target.starLayout1 = b.a(source, R.id.star_layout_1, "field 'starLayout1'", StarsLayout.class);
    target.tvAppraisal2 = b.a(source, R.id.tv_appraisal_2, "field 'tvAppraisal2'", TextView.class);
    target.starLayout2 = b.a(source, R.id.star_layout_2, "field 'starLayout2'", StarsLayout.class);
    target.tvAppraisal3 = b.a(source, R.id.tv_appraisal_3, "field 'tvAppraisal3'", TextView.class);
    target.starLayout3 = b.a(source, R.id.star_layout_3, "field 'starLayout3'", StarsLayout.class);
    target.tvTotal = b.a(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
    target.tvTotalComment = b.a(source, R.id.tv_total_comment, "field 'tvTotalComment'", TextView.class);
    view = b.a(source, R.id.btn_convert_comment, "method 'convertComment'");
    convertCommentView = view;
    view.setOnClickListener(new a() {
      @Override
      public void a(View v) {
        target.convertComment();
      }
    });
  }

  /**
   * Runs once. A second call throws because target is already null. Clearing the fields and
   * listeners drops the references between the views and the activity.
   */
  @Override
  public void unbind() {
    T target = this.target;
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
