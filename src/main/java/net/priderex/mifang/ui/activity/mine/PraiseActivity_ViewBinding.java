/*
 * Connects a PraiseActivity to its inflated layout. The constructor finds each required view by id
 * in source, casts it to the field's type and stores it in the activity. It also routes clicks on
 * img_left to back() through a debouncing listener. unbind clears those fields and the listener,
 * and may run only once.
 */
package net.priderex.mifang.ui.activity.mine;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.priderex.mifang.R;
import net.priderex.mifang.widget.LoadingView;
import net.priderex.mifang.widget.XListView.XListView;

public class PraiseActivity_ViewBinding<T extends PraiseActivity> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can detach the click listener.
     */
    private View viewImgLeft;

    public PraiseActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Fails when the layout has no such view or its type differs, and the description string
        // names the field in the message.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.lLayoutHead = Utils.findRequiredViewAsType(source, R.id.l_layout_head, "field 'lLayoutHead'", LinearLayout.class);
        target.ll_nothing = Utils.findRequiredViewAsType(source, R.id.ll_nothing, "field 'll_nothing'", LinearLayout.class);
        target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", XListView.class);
        target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", LoadingView.class);
        view = Utils.findRequiredView(source, R.id.img_left, "method 'back'");
        viewImgLeft = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvTitle = null;
        target.lLayoutHead = null;
        target.ll_nothing = null;
        target.lv = null;
        target.loading = null;

        // The listener is removed so the view no longer refers to the activity.
        viewImgLeft.setOnClickListener(null);
        viewImgLeft = null;

        this.target = null;
    }
}
