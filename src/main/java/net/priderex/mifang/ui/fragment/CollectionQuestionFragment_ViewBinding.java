/*
 * Binds CollectionQuestionFragment's lv, ll_nothing and loading fields to views in the inflated
 * layout. unbind sets those fields to null and then drops the target, so a second unbind throws
 * IllegalStateException.
 */
package net.priderex.mifang.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.priderex.mifang.R;
import net.priderex.mifang.widget.LoadingView;
import net.priderex.mifang.widget.XListView.XListView;

public class CollectionQuestionFragment_ViewBinding<T extends CollectionQuestionFragment> implements Unbinder {
    protected T target;

    public CollectionQuestionFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Each call throws if the id is missing from the layout or the view is of another type, so
        // the bound layout must contain all three.
        target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", XListView.class);
        target.ll_nothing = Utils.findRequiredViewAsType(source, R.id.ll_nothing, "field 'll_nothing'", LinearLayout.class);
        target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", LoadingView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.lv = null;
        target.ll_nothing = null;
        target.loading = null;

        this.target = null;
    }
}
