/*
 * Connects the message screen's layout to its activity: the title, header, list and loading views
 * are looked up as required views and stored into the activity's fields, and the back arrow gets a
 * debounced listener that calls back(). The back view is kept in viewImgLeft so unbind can detach
 * its listener. unbind then clears the four fields and the target, and throws if called again.
 */
package net.priderex.mifang.ui.activity.mine;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.priderex.mifang.R;
import net.priderex.mifang.widget.LoadingView;

public class MyMessageActivity_ViewBinding<T extends MyMessageActivity> implements Unbinder {
    protected T target;

    /**
     * Only the back arrow has a listener, so it is the only view this class has to keep for
     * unbind.
     */
    private View viewImgLeft;

    public MyMessageActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.lLayoutHead = Utils.findRequiredViewAsType(source, R.id.l_layout_head, "field 'lLayoutHead'", LinearLayout.class);
        // A missing id or a view of the wrong type throws here, before init runs, so init can use
        // lv and loading without null checks.
        target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", ListView.class);
        target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", LoadingView.class);
        view = Utils.findRequiredView(source, R.id.img_left, "method 'back'");
        this.viewImgLeft = view;
        // Debounced, so a quick double tap on the back arrow calls finish() only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvTitle = null;
        target.lLayoutHead = null;
        target.lv = null;
        target.loading = null;

        // The listener is removed through the stored view before that field is nulled.
        viewImgLeft.setOnClickListener(null);
        viewImgLeft = null;

        this.target = null;
    }
}
