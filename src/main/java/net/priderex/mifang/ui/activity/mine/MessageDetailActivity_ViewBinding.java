/*
 * Links MessageDetailActivity's title, header, loading overlay and content fields to views in its
 * layout, and sends back-arrow clicks to back. The constructor binds the views. unbind reverses
 * the binding once: it clears the fields, detaches the listener and then forgets the target.
 */
package net.priderex.mifang.ui.activity.mine;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.priderex.mifang.R;
import net.priderex.mifang.widget.LoadingView;

public class MessageDetailActivity_ViewBinding<T extends MessageDetailActivity> implements Unbinder {
  protected T target;

  private View viewImgLeft;

  public MessageDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Required lookups throw with the quoted field name when the id is absent or the view is the
    // wrong type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.lLayoutHead = Utils.findRequiredViewAsType(source, R.id.l_layout_head, "field 'lLayoutHead'", LinearLayout.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", LoadingView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    View view;
    // Only the click is bound for the back arrow, so its view is kept privately for unbind.
    view = Utils.findRequiredView(source, R.id.img_left, "method 'back'");
    viewImgLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target becomes null at the end of the first unbind, so a second call is refused here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.lLayoutHead = null;
    target.loading = null;
    target.tvContent = null;

    // Removing the listener stops the header view from keeping the activity alive through it.
    viewImgLeft.setOnClickListener(null);
    viewImgLeft = null;

    this.target = null;
  }
}
