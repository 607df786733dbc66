/*
 * Connects a MiHomeAdapter.ViewHolder2 to its row's ViewPager and dot-indicator layout, looked up
 * by resource id. unbind nulls both fields and then the target, so a second call throws.
 */
package net.priderex.mifang.ui.adapter;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.priderex.mifang.R;

public class MiHomeAdapter$ViewHolder2_ViewBinding<T extends MiHomeAdapter.ViewHolder2> implements Unbinder {
    protected T target;

    public MiHomeAdapter$ViewHolder2_ViewBinding(T target, View source) {
        this.target = target;
        target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
        // The field ll_points is bound to the view whose id is points.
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
