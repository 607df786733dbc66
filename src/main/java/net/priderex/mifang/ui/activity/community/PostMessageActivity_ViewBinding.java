/*
 * Attaches PostMessageActivity's five view fields to the inflated layout and routes the back, post
 * and camera views to back, post and choosePicture. Required views are looked up by id and fail
 * with the field name if absent. unbind nulls the fields, detaches the three listeners and may run
 * only once.
 */
package net.priderex.mifang.ui.activity.community;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.priderex.mifang.R;
import net.priderex.mifang.widget.RichTextEditor;

/**
 * Keeps the three click views so unbind can remove their listeners.
 */
public class PostMessageActivity_ViewBinding<T extends PostMessageActivity> implements Unbinder {
  protected T target;
  private View backView;
  private View postView;
  private View cameraView;

  public PostMessageActivity_ViewBinding(final T target, View source) {
    this.target = target;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.lLayoutHead = Utils.findRequiredViewAsType(source, R.id.l_layout_head, "field 'lLayoutHead'", LinearLayout.class);
    target.rl_module = Utils.findRequiredViewAsType(source, R.id.rl_module, "field 'rl_module'", RelativeLayout.class);
    target.et_title = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'et_title'", EditText.class);
    target.rte_content = Utils.findRequiredViewAsType(source, R.id.rte_content, "field 'rte_content'", RichTextEditor.class);
    View view;
    view = Utils.findRequiredView(source, R.id.img_left, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    // tv_post is only a click target; it sends the draft through post.
    view = Utils.findRequiredView(source, R.id.tv_post, "method 'post'");
    postView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.post();
      }
    });
    // rl_camera opens the gallery picker through choosePicture.
    view = Utils.findRequiredView(source, R.id.rl_camera, "method 'choosePicture'");
    cameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choosePicture();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.lLayoutHead = null;
    target.rl_module = null;
    target.et_title = null;
    target.rte_content = null;

    backView.setOnClickListener(null);
    backView = null;
    postView.setOnClickListener(null);
    postView = null;
    cameraView.setOnClickListener(null);
    cameraView = null;

    this.target = null;
  }
}
