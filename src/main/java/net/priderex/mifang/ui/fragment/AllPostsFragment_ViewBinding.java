/*
 * Binds AllPostsFragment's lv and loading fields to views in the inflated layout, looked up by id.
 * unbind sets those fields back to null and drops the target, so calling unbind a second time
 * throws IllegalStateException.
 */
package net.priderex.mifang.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.priderex.mifang.R;
import net.priderex.mifang.widget.LoadingView;
import net.priderex.mifang.widget.XListView.XListView;

public class AllPostsFragment_ViewBinding<T extends AllPostsFragment> implements Unbinder {
    protected T target;

    public AllPostsFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Throws if the layout has no view with this id or the view has a different type.
        target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", XListView.class);
        target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", LoadingView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.lv = null;
        target.loading = null;

        this.target = null;
    }
}
