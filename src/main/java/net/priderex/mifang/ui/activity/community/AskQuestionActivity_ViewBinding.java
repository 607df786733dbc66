/*
 * Connects the ask-question screen's views to fields of the given activity and sends taps on four
 * views to its methods, then undoes that in unbind. The constructor looks up each id in the source
 * view and casts the result to the field's type. It also keeps the four clickable views so that
 * unbind can detach their listeners. A lookup throws when a required id is absent or has another
 * type, so the layout and the fields must agree. Construction must come before unbind, and unbind
 * may run only once.
 */
package net.priderex.mifang.ui.activity.community;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.priderex.mifang.R;

public class AskQuestionActivity_ViewBinding<T extends AskQuestionActivity> implements Unbinder {
  protected T target;

  private View viewAddLabel;

  private View viewBack;

  private View viewPost;

  private View viewCamera;

  public AskQuestionActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.lLayoutHead = Utils.findRequiredViewAsType(source, R.id.l_layout_head, "field 'lLayoutHead'", LinearLayout.class);
    target.rl_module = Utils.findRequiredViewAsType(source, R.id.rl_module, "field 'rl_module'", RelativeLayout.class);
    target.et_title = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'et_title'", EditText.class);
    target.et_content = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'et_content'", EditText.class);
    // The add-label view is both a field and a click target, so it is found once here and then
    // cast, instead of being looked up twice.
    view = Utils.findRequiredView(source, R.id.tv_add_label, "field 'tvAddLabel' and method 'addLabel'");
    target.tvAddLabel = Utils.castView(view, R.id.tv_add_label, "field 'tvAddLabel'", TextView.class);
    viewAddLabel = view;
    // A debounced listener ignores a second tap that arrives before the debounce resets, so
    // addLabel runs once for a quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addLabel();
      }
    });
    target.tvPicNum = Utils.findRequiredViewAsType(source, R.id.tv_pic_num, "field 'tvPicNum'", TextView.class);
    target.llPicRoot = Utils.findRequiredViewAsType(source, R.id.ll_pic_root, "field 'llPicRoot'", RelativeLayout.class);
    target.gv = Utils.findRequiredViewAsType(source, R.id.gv, "field 'gv'", GridView.class);
    view = Utils.findRequiredView(source, R.id.img_left, "method 'back'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_post, "method 'post'");
    viewPost = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.post();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_camera, "method 'showPictureSelect'");
    viewCamera = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showPictureSelect();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The first call sets target to null, so a second call finds it null and throws; each binding
    // is unbound at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.lLayoutHead = null;
    target.rl_module = null;
    target.et_title = null;
    target.et_content = null;
    target.tvAddLabel = null;
    target.tvPicNum = null;
    target.llPicRoot = null;
    target.gv = null;

    // Removing the listeners stops the views from holding the activity through the anonymous
    // listener classes.
    viewAddLabel.setOnClickListener(null);
    viewAddLabel = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewPost.setOnClickListener(null);
    viewPost = null;
    viewCamera.setOnClickListener(null);
    viewCamera = null;

    this.target = null;
  }
}
