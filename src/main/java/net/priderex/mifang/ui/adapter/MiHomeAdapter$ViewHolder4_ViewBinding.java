/*
 * Connects a MiHomeAdapter.ViewHolder4 to the GridView with id gv in its row, throwing if it is
 * absent or not a GridView. unbind clears that field and then the target, so unbinding twice
 * throws.
 */
package net.priderex.mifang.ui.adapter;

import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.priderex.mifang.R;

public class MiHomeAdapter$ViewHolder4_ViewBinding<T extends MiHomeAdapter.ViewHolder4> implements Unbinder {
    protected T target;

    public MiHomeAdapter$ViewHolder4_ViewBinding(T target, View source) {
        this.target = target;
        target.gv = Utils.findRequiredViewAsType(source, R.id.gv, "field 'gv'", GridView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.gv = null;

        this.target = null;
    }
}
