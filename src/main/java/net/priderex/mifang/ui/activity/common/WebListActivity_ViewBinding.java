/*
 * Binds WebListActivity's views with Butter Knife: the constructor assigns the three required
 * views found in source to the target's fields, and unbind nulls them and drops the target.
 */
package net.priderex.mifang.ui.activity.common;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.priderex.mifang.R;
import net.priderex.mifang.widget.LoadingView;
import net.priderex.mifang.widget.MWebView;

public class WebListActivity_ViewBinding<T extends WebListActivity> implements Unbinder {
    protected T target;

    public WebListActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Butter Knife fails here if a view is missing or has another type; the quoted field name
        // is used in that message.
        target.layoutMainTop = Utils.findRequiredViewAsType(source, R.id.layout_main_top, "field 'layoutMainTop'", RelativeLayout.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", MWebView.class);
        target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", LoadingView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.layoutMainTop = null;
        target.webView = null;
        target.loading = null;

        this.target = null;
    }
}
