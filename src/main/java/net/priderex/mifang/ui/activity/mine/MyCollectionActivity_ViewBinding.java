/*
 * Binds MyCollectionActivity's header, two tab indicators and content container, and wires three
 * click targets: the back arrow, the posts tab and the question tab, each calling the matching
 * method. Every clickable view is kept in its own field so unbind can remove all three listeners.
 * unbind then clears the target, and a second call throws.
 */
package net.priderex.mifang.ui.activity.mine;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.priderex.mifang.R;

public class MyCollectionActivity_ViewBinding<T extends MyCollectionActivity> implements Unbinder {
  protected T target;

  private View viewImgLeft;

  private View viewLlPosts;

  private View viewLlQuestion;

  public MyCollectionActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.lLayoutHead = Utils.findRequiredViewAsType(source, R.id.l_layout_head, "field 'lLayoutHead'", LinearLayout.class);
    target.iv_posts = Utils.findRequiredViewAsType(source, R.id.iv_posts, "field 'iv_posts'", ImageView.class);
    target.iv_question = Utils.findRequiredViewAsType(source, R.id.iv_question, "field 'iv_question'", ImageView.class);
    // fl_content is bound as a field, although fragment transactions refer to the container by its
    // id.
    target.fl_content = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'fl_content'", FrameLayout.class);
    View view;
    // The same local view variable is reused for each clickable view. Each view is copied into its
    // own field before the next lookup.
    view = Utils.findRequiredView(source, R.id.img_left, "method 'back'");
    viewImgLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    // Clicks on the posts tab row call posts, which selects the posts fragment.
    view = Utils.findRequiredView(source, R.id.ll_posts, "method 'posts'");
    viewLlPosts = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.posts();
      }
    });
    // Clicks on the question tab row call question, which creates the question fragment if needed
    // and switches to it.
    view = Utils.findRequiredView(source, R.id.ll_question, "method 'question'");
    viewLlQuestion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.question();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here because target is cleared at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lLayoutHead = null;
    target.iv_posts = null;
    target.iv_question = null;
    target.fl_content = null;

    // All three listeners are removed so none of them keeps the activity alive through its view.
    viewImgLeft.setOnClickListener(null);
    viewImgLeft = null;
    viewLlPosts.setOnClickListener(null);
    viewLlPosts = null;
    viewLlQuestion.setOnClickListener(null);
    viewLlQuestion = null;

    this.target = null;
  }
}
