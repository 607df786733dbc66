/*
 * Binds HeadlinesFragment's list view from its inflated layout and clears it on unbind. A missing
 * or mistyped list view fails at bind time, and a second unbind throws because target is already
 * null.
 */
package net.priderex.mifang.ui.activity.message;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.priderex.mifang.R;
import net.priderex.mifang.widget.XListView.XListView;

public class HeadlinesFragment_ViewBinding<T extends HeadlinesFragment> implements Unbinder {
    protected T target;

    public HeadlinesFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.lsHeadlines = Utils.findRequiredViewAsType(source, R.id.ls_headlines, "field 'lsHeadlines'", XListView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.lsHeadlines = null;

        this.target = null;
    }
}
