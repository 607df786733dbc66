/*
 * Connects AllStickyPostsActivity's view fields and its back click to the inflated layout, and
 * releases them again. The constructor finds each required view by id and casts it to the field's
 * type. It gives the img_left view a debouncing click listener that calls target.back(). unbind
 * nulls the fields and the listener, and a second call throws IllegalStateException.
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

public class AllStickyPostsActivity_ViewBinding<T extends AllStickyPostsActivity> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can detach its click listener.
     */
    private View backView;

    public AllStickyPostsActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.lLayoutHead = Utils.findRequiredViewAsType(source, R.id.l_layout_head, "field 'lLayoutHead'", LinearLayout.class);
        target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", XListView.class);
        target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", LoadingView.class);

        backView = Utils.findRequiredView(source, R.id.img_left, "method 'back'");
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // target is nulled at the end of unbind, so a repeated unbind fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvTitle = null;
        target.lLayoutHead = null;
        target.lv = null;
        target.loading = null;

        backView.setOnClickListener(null);
        backView = null;

        this.target = null;
    }
}
