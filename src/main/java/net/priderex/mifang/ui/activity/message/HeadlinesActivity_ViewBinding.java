/*
 * Connects HeadlinesActivity to its inflated layout. The constructor finds each required view by
 * id under source, stores it in the activity's fields, and wires five clickable views to the
 * activity's click methods; unbind undoes all of it. The five click views are also kept in this
 * object's own fields, because unbind needs them to remove the listeners after it has nulled the
 * activity's fields. Binding has to happen before the activity touches any of these fields, and
 * unbind may run only once.
 */
package net.priderex.mifang.ui.activity.message;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.priderex.mifang.R;

public class HeadlinesActivity_ViewBinding<T extends HeadlinesActivity> implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    protected T target;
    private View leftView;
    private View hotspotView;
    private View localView;
    private View viewpointView;
    private View othersView;

    public HeadlinesActivity_ViewBinding(T target, View source) {
        this.target = target;

        // A missing id or a view of another type throws here, with a message that names the field,
        // so a mismatched layout fails at bind time and not later on a null field.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        // Click targets use findRequiredView and castView separately because the same View serves
        // both as the field value and as the listener host; the description text names both uses
        // for the error message.
        View view = Utils.findRequiredView(source, R.id.img_left, "field 'imgLeft' and method 'finishActivity'");
        target.imgLeft = Utils.castView(view, R.id.img_left, "field 'imgLeft'", ImageView.class);
        leftView = view;
        // DebouncingOnClickListener ignores taps that arrive before the previous tap has cleared,
        // so rapid repeated taps are filtered before finishActivity runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.finishActivity();
            }
        });
        target.lLayoutHead = Utils.findRequiredViewAsType(source, R.id.l_layout_head, "field 'lLayoutHead'", LinearLayout.class);
        target.tvHotspot = Utils.findRequiredViewAsType(source, R.id.tv_hotspot, "field 'tvHotspot'", TextView.class);
        target.imgHotspot = Utils.findRequiredViewAsType(source, R.id.img_hotspot, "field 'imgHotspot'", ImageView.class);
        // Each tab button follows the same pattern: its click goes to the show method that styles
        // its tab and moves the pager.
        view = Utils.findRequiredView(source, R.id.btn_hotspot, "field 'btnHotspot' and method 'showHotspotFragment'");
        target.btnHotspot = Utils.castView(view, R.id.btn_hotspot, "field 'btnHotspot'", LinearLayout.class);
        hotspotView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showHotspotFragment();
            }
        });
        target.tvLocal = Utils.findRequiredViewAsType(source, R.id.tv_local, "field 'tvLocal'", TextView.class);
        target.imgLocal = Utils.findRequiredViewAsType(source, R.id.img_local, "field 'imgLocal'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.btn_local, "field 'btnLocal' and method 'showLocalFragment'");
        target.btnLocal = Utils.castView(view, R.id.btn_local, "field 'btnLocal'", LinearLayout.class);
        localView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showLocalFragment();
            }
        });
        target.tvViewpoint = Utils.findRequiredViewAsType(source, R.id.tv_viewpoint, "field 'tvViewpoint'", TextView.class);
        target.imgViewpoint = Utils.findRequiredViewAsType(source, R.id.img_viewpoint, "field 'imgViewpoint'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.btn_viewpoint, "field 'btnViewpoint' and method 'showViewpointFragment'");
        target.btnViewpoint = Utils.castView(view, R.id.btn_viewpoint, "field 'btnViewpoint'", LinearLayout.class);
        viewpointView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showViewpointFragment();
            }
        });
        target.tvOthers = Utils.findRequiredViewAsType(source, R.id.tv_others, "field 'tvOthers'", TextView.class);
        target.imgOthers = Utils.findRequiredViewAsType(source, R.id.img_others, "field 'imgOthers'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.btn_others, "field 'btnOthers' and method 'showOthersFragment'");
        target.btnOthers = Utils.castView(view, R.id.btn_others, "field 'btnOthers'", LinearLayout.class);
        othersView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showOthersFragment();
            }
        });
        // The pager has no click handler and is only assigned.
        target.viewPagerHeadline = Utils.findRequiredViewAsType(source, R.id.view_pager_headline, "field 'viewPagerHeadline'", ViewPager.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second call to unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clearing the fields keeps the activity from holding views of a layout that has been torn
        // down.
        target.tvTitle = null;
        target.imgLeft = null;
        target.lLayoutHead = null;
        target.tvHotspot = null;
        target.imgHotspot = null;
        target.btnHotspot = null;
        target.tvLocal = null;
        target.imgLocal = null;
        target.btnLocal = null;
        target.tvViewpoint = null;
        target.imgViewpoint = null;
        target.btnViewpoint = null;
        target.tvOthers = null;
        target.imgOthers = null;
        target.btnOthers = null;
        target.viewPagerHeadline = null;

        // Listeners are removed through the saved views, because the activity's fields are already
        // null at this point; each saved view is then dropped too.
        leftView.setOnClickListener(null);
        leftView = null;
        hotspotView.setOnClickListener(null);
        hotspotView = null;
        localView.setOnClickListener(null);
        localView = null;
        viewpointView.setOnClickListener(null);
        viewpointView = null;
        othersView.setOnClickListener(null);
        othersView = null;

        // Cleared last, so the guard above catches any later call.
        this.target = null;
    }
}
