/*
 * Connects the six share buttons of an inflated share layout to the matching handler methods on a
 * ShareDialog.Builder, and can undo that. The constructor looks each button up in the source view,
 * keeps a reference to it and installs a debouncing click listener that calls the target's
 * handler; unbind() later removes every listener and drops every reference, including the target.
 */
package net.priderex.mifang.widget.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.priderex.mifang.R;

public class ShareDialog$Builder_ViewBinding<T extends ShareDialog.Builder> implements Unbinder {
  protected T target;

  private View wechatView;

  private View wechatMomentView;

  private View sinaView;

  private View qqView;

  private View qqZoneView;

  private View copyLinkView;

  public ShareDialog$Builder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from the layout, using the description string
    // to name the handler that needed it, so a layout lacking any button fails here instead of at
    // click time.
    view = Utils.findRequiredView(source, R.id.btn_share_wechat, "method 'onShareWechat'");
    wechatView = view;
    // DebouncingOnClickListener forwards a click to doClick only when no other debounced click was
    // just handled, which keeps a rapid double tap from sharing twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShareWechat();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_share_wechat_moment, "method 'onShareWechatMoments'");
    wechatMomentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShareWechatMoments();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_share_sina, "method 'onShareSinaWeibo'");
    sinaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShareSinaWeibo();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_share_qq, "method 'onShareQQ'");
    qqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShareQQ();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_share_qq_zone, "method 'onShareQQZone'");
    qqZoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShareQQZone();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_share_copy_link, "method 'onShareCopyLink'");
    copyLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShareCopyLink();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind() call finds target already null and throws, so each binding can be released
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    wechatView.setOnClickListener(null);
    wechatView = null;
    wechatMomentView.setOnClickListener(null);
    wechatMomentView = null;
    sinaView.setOnClickListener(null);
    sinaView = null;
    qqView.setOnClickListener(null);
    qqView = null;
    qqZoneView.setOnClickListener(null);
    qqZoneView = null;
    copyLinkView.setOnClickListener(null);
    copyLinkView = null;

    this.target = null;
  }
}
