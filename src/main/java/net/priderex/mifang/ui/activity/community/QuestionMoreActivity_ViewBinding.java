/*
 * Connects QuestionMoreActivity's view fields and click handlers to a root view, and undoes this
 * in unbind. The constructor looks up each required view by id and assigns it to the target's
 * field. It also wires tv_preference_setting to setting() and img_left to back(). unbind nulls
 * those fields, clears both listeners, and drops the target so it cannot run twice.
 */
package net.priderex.mifang.ui.activity.community;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.priderex.mifang.R;
import net.priderex.mifang.widget.LoadingView;
import net.priderex.mifang.widget.XListView.XListView;

public class QuestionMoreActivity_ViewBinding<T extends QuestionMoreActivity> implements Unbinder {
  protected T target;

  private View settingView;

  private View backView;

  public QuestionMoreActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.lLayoutHead = Utils.findRequiredViewAsType(source, R.id.l_layout_head, "field 'lLayoutHead'", LinearLayout.class);
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", XListView.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", LoadingView.class);
    // This view is both a field and a click target, so it is looked up once, cast for the field,
    // and kept for unbind.
    view = Utils.findRequiredView(source, R.id.tv_preference_setting, "field 'tvSetting' and method 'setting'");
    target.tvSetting = Utils.castView(view, R.id.tv_preference_setting, "field 'tvSetting'", TextView.class);
    settingView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so setting() is not run twice for one
    // quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setting();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_left, "method 'back'");
    backView = view;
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
    // A second unbind throws because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.lLayoutHead = null;
    target.lv = null;
    target.loading = null;
    target.tvSetting = null;

    // Listeners are cleared so these views no longer refer back to the activity.
    settingView.setOnClickListener(null);
    settingView = null;
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
