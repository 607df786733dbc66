/*
 * Connects a PublishPostsActivity to its inflated layout. The constructor finds each required view
 * by id, casts it and stores it in the activity. It also attaches debouncing click listeners that
 * call toPost for tv_link and back for img_left. unbind clears those fields and both listeners,
 * and a second call throws IllegalStateException.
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

public class PublishPostsActivity_ViewBinding<T extends PublishPostsActivity> implements Unbinder {
    protected T target;

    /**
     * The two clickable views are kept so unbind can detach their listeners.
     */
    private View viewImgLeft;
    private View viewTvLink;

    public PublishPostsActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.lLayoutHead = Utils.findRequiredViewAsType(source, R.id.l_layout_head, "field 'lLayoutHead'", LinearLayout.class);
        target.ll_nothing = Utils.findRequiredViewAsType(source, R.id.ll_nothing, "field 'll_nothing'", LinearLayout.class);
        // tv_link is both a field and a click target, so it is looked up once, then cast for the
        // field and reused for the listener.
        view = Utils.findRequiredView(source, R.id.tv_link, "field 'tv_link' and method 'toPost'");
        target.tv_link = Utils.castView(view, R.id.tv_link, "field 'tv_link'", TextView.class);
        viewTvLink = view;
        // The debouncing listener drops a click that comes straight after another one, so a double
        // tap calls toPost once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toPost();
            }
        });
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
        // A null target means bindings were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvTitle = null;
        target.lLayoutHead = null;
        target.ll_nothing = null;
        target.tv_link = null;
        target.lv = null;
        target.loading = null;

        // Listeners are detached so the views stop referring to the activity.
        viewTvLink.setOnClickListener(null);
        viewTvLink = null;
        viewImgLeft.setOnClickListener(null);
        viewImgLeft = null;

        // Clearing target makes any later unbind call fail at the check above.
        this.target = null;
    }
}
