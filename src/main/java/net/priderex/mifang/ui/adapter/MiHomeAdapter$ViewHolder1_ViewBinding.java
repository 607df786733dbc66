/*
 * Connects a MiHomeAdapter.ViewHolder1 to the header row's views: three post-count texts and the
 * three clickable entries. The constructor looks each one up by resource id and throws if a view
 * is missing or of another class. unbind nulls the six fields and then the target, so a second
 * unbind throws.
 */
package net.priderex.mifang.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.priderex.mifang.R;

public class MiHomeAdapter$ViewHolder1_ViewBinding<T extends MiHomeAdapter.ViewHolder1> implements Unbinder {
    protected T target;

    /**
     * Field names differ from their ids in style only (tvPost1 for tv_post1, llGfzs for ll_gfzs).
     * The quoted names in the error messages are the field names.
     */
    public MiHomeAdapter$ViewHolder1_ViewBinding(T target, View source) {
        this.target = target;
        target.tvPost1 = Utils.findRequiredViewAsType(source, R.id.tv_post1, "field 'tvPost1'", TextView.class);
        target.llGfzs = Utils.findRequiredViewAsType(source, R.id.ll_gfzs, "field 'llGfzs'", LinearLayout.class);
        target.tvPost2 = Utils.findRequiredViewAsType(source, R.id.tv_post2, "field 'tvPost2'", TextView.class);
        target.llZxfs = Utils.findRequiredViewAsType(source, R.id.ll_zxfs, "field 'llZxfs'", LinearLayout.class);
        target.tvPost3 = Utils.findRequiredViewAsType(source, R.id.tv_post3, "field 'tvPost3'", TextView.class);
        target.llGgjy = Utils.findRequiredViewAsType(source, R.id.ll_ggjy, "field 'llGgjy'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvPost1 = null;
        target.llGfzs = null;
        target.tvPost2 = null;
        target.llZxfs = null;
        target.tvPost3 = null;
        target.llGgjy = null;

        this.target = null;
    }
}
