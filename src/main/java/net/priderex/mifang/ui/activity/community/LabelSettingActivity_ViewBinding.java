/*
 * Connects the label screen's views to fields of the given activity, sends taps on the submit and
 * back views to submit and back, and reverses both in unbind. Each required id must exist and
 * match the field's type, or the lookup throws. The two clickable views are kept so that unbind
 * can detach their listeners. Unbind may run only once, after construction.
 */
package net.priderex.mifang.ui.activity.community;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;

import net.priderex.mifang.R;
import net.priderex.mifang.widget.LoadingView;

public class LabelSettingActivity_ViewBinding<T extends LabelSettingActivity> implements Unbinder {
  protected T target;

  private View viewSubmit;

  private View viewBack;

  public LabelSettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.lLayoutHead = Utils.findRequiredViewAsType(source, R.id.l_layout_head, "field 'lLayoutHead'", LinearLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", TextView.class);
    target.fbl_added_label = Utils.findRequiredViewAsType(source, R.id.fbl_added_label, "field 'fbl_added_label'", FlexboxLayout.class);
    target.fbl_searched_label = Utils.findRequiredViewAsType(source, R.id.fbl_searched_label, "field 'fbl_searched_label'", FlexboxLayout.class);
    target.tv_label_count = Utils.findRequiredViewAsType(source, R.id.tv_label_count, "field 'tv_label_count'", TextView.class);
    // The submit view is both a field and a click target, so a single lookup serves both.
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'submit'");
    target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    viewSubmit = view;
    // Debounced, so a repeat tap arriving before the debounce resets does not call submit a second
    // time.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submit();
      }
    });
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", LoadingView.class);
    view = Utils.findRequiredView(source, R.id.img_left, "method 'back'");
    viewBack = view;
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
    // The first call sets target to null, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lLayoutHead = null;
    target.tv_title = null;
    target.etSearch = null;
    target.fbl_added_label = null;
    target.fbl_searched_label = null;
    target.tv_label_count = null;
    target.tvSubmit = null;
    target.loading = null;

    // Removing the listeners drops the references from the views back to the activity.
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
    viewBack.setOnClickListener(null);
    viewBack = null;

    this.target = null;
  }
}
