/*
 * Connects a MiHomeAdapter.ViewHolder3 to a row's ViewPager and its dot layout, throwing if either
 * is missing or of another class. unbind nulls both fields and then the target, after which
 * another unbind throws.
 */
package net.priderex.mifang.ui.adapter;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.priderex.mifang.R;

public class MiHomeAdapter$ViewHolder3_ViewBinding<T extends MiHomeAdapter.ViewHolder3> implements Unbinder {
    protected T target;

    /**
     * These are the same two ids, vp and points, that MiHomeAdapter's type-3 rows read with
     * findViewById.
     */
    public MiHomeAdapter$ViewHolder3_ViewBinding(T target, View source) {
        this.target = target;
        target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
        target.ll_points = Utils.findRequiredViewAsType(source, R.id.points, "field 'll_points'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.vp = null;
        target.ll_points = null;

        this.target = null;
    }
}
