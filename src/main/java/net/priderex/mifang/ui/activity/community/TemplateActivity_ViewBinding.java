/*
 * Connects TemplateActivity's six view fields and four click handlers to a root view, and undoes
 * this in unbind. img_left calls back, ll_all_posts calls toAllPosts, ll_excellent_posts calls
 * toExcellentPosts, and tv_post calls post. Each clicked view is kept in its own field so unbind
 * can clear its listener later.
 */
package net.priderex.mifang.ui.activity.community;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.priderex.mifang.R;

public class TemplateActivity_ViewBinding<T extends TemplateActivity> implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  protected T target;

  private View backView;

  private View allPostsView;

  private View excellentPostsView;

  private View postView;

  public TemplateActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // One local is reused for each clickable view; its value is copied to the matching field
    // before the next lookup.
    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.lLayoutHead = Utils.findRequiredViewAsType(source, R.id.l_layout_head, "field 'lLayoutHead'", LinearLayout.class);
    target.tv_all_posts = Utils.findRequiredViewAsType(source, R.id.tv_all_posts, "field 'tv_all_posts'", TextView.class);
    target.tv_excellent_posts = Utils.findRequiredViewAsType(source, R.id.tv_excellent_posts, "field 'tv_excellent_posts'", TextView.class);
    target.iv_all_posts = Utils.findRequiredViewAsType(source, R.id.iv_all_posts, "field 'iv_all_posts'", ImageView.class);
    target.iv_excellent_posts = Utils.findRequiredViewAsType(source, R.id.iv_excellent_posts, "field 'iv_excellent_posts'", ImageView.class);
    // These four views are click targets only, so they are found without a type cast and never
    // stored on the activity.
    view = Utils.findRequiredView(source, R.id.img_left, "method 'back'");
    backView = view;
    // The debouncing listener drops rapid repeat clicks, so one quick double tap does not run the
    // handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_all_posts, "method 'toAllPosts'");
    allPostsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toAllPosts();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_excellent_posts, "method 'toExcellentPosts'");
    excellentPostsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toExcellentPosts();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_post, "method 'post'");
    postView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.post();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws, because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.lLayoutHead = null;
    target.tv_all_posts = null;
    target.tv_excellent_posts = null;
    target.iv_all_posts = null;
    target.iv_excellent_posts = null;

    // Each stored view has its listener removed and its reference dropped, so none of them keeps
    // the activity reachable.
    backView.setOnClickListener(null);
    backView = null;
    allPostsView.setOnClickListener(null);
    allPostsView = null;
    excellentPostsView.setOnClickListener(null);
    excellentPostsView = null;
    postView.setOnClickListener(null);
    postView = null;

    this.target = null;
  }
}
