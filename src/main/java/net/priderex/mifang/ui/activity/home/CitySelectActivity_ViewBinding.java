/*
 * Binds CitySelectActivity's annotated views and its back-button click to the activity for
 * ButterKnife. The constructor looks up each required view by id, assigns it to the matching
 * field, and wires img_left to onBack through a debouncing listener. unbind reverses this and may
 * be called only once.
 */
package net.priderex.mifang.ui.activity.home;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import net.priderex.mifang.R;
import net.priderex.mifang.widget.MyLetterListView;

public class CitySelectActivity_ViewBinding<T extends CitySelectActivity> implements Unbinder {
    protected T target;
    private View clickView;

    public CitySelectActivity_ViewBinding(final T target, View source) {
        this.target = target;
        // findRequiredViewAsType fails with an exception naming the field if the id is missing or
        // the view has a different type.
        target.tvTitle = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.lLayoutHead = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.l_layout_head, "field 'lLayoutHead'", LinearLayout.class);
        target.tv_noresult = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_noresult, "field 'tv_noresult'", TextView.class);
        target.allCityListView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.list_view, "field 'allCityListView'", ListView.class);
        target.resultListView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.search_result, "field 'resultListView'", ListView.class);
        target.letterListView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.MyLetterListView01, "field 'letterListView'", MyLetterListView.class);
        target.et_search = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
        // The clicked view is kept only so unbind can detach its listener;
        // DebouncingOnClickListener ignores clicks that arrive in quick succession.
        clickView = butterknife.internal.Utils.findRequiredView(source, R.id.img_left, "method 'onBack'");
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBack();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran, so a second call throws instead of passing
        // silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvTitle = null;
        target.lLayoutHead = null;
        target.tv_noresult = null;
        target.allCityListView = null;
        target.resultListView = null;
        target.letterListView = null;
        target.et_search = null;

        // Removing the listener drops its reference to the activity held by the anonymous click
        // handler.
        clickView.setOnClickListener(null);
        clickView = null;

        this.target = null;
    }
}
