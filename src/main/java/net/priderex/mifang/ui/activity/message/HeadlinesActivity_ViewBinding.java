package net.priderex.mifang.ui.activity.message;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.a;
import butterknife.a.b;

import net.priderex.mifang.R;

/**
 * Connects the layout's views to HeadlinesActivity fields and its click methods. Each clickable
 * view is also kept in its own field so its listener can be detached later.
 */
public class HeadlinesActivity_ViewBinding<T extends HeadlinesActivity> implements Unbinder {
    protected T target;
    private View leftView;
    private View hotspotView;
    private View localView;
    private View viewpointView;
    private View othersView;

    public HeadlinesActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.tvTitle = b.a(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        // img_left both fills a field and carries a click handler, so it is looked up once and the
        // result is reused for both.
        View view = b.a(source, R.id.img_left, "field 'imgLeft' and method 'finishActivity'");
        target.imgLeft = b.b(view, R.id.img_left, "field 'imgLeft'", ImageView.class);
        leftView = view;
        // Each click is forwarded to the matching public method on target. Renaming or removing
        // those methods means changing this class too.
        view.setOnClickListener(new a() {
            @Override
            public void a(View v) {
                target.finishActivity();
            }
        });
        target.lLayoutHead = b.a(source, R.id.l_layout_head, "field 'lLayoutHead'", LinearLayout.class);
        target.tvHotspot = b.a(source, R.id.tv_hotspot, "field 'tvHotspot'", TextView.class);
        target.imgHotspot = b.a(source, R.id.img_hotspot, "field 'imgHotspot'", ImageView.class);
        view = b.a(source, R.id.btn_hotspot, "field 'btnHotspot' and method 'showHotspotFragment'");
        target.btnHotspot = b.b(view, R.id.btn_hotspot, "field 'btnHotspot'", LinearLayout.class);
        hotspotView = view;
        view.setOnClickListener(new a() {
            @Override
            public void a(View v) {
                target.showHotspotFragment();
            }
        });
        target.tvLocal = b.a(source, R.id.tv_local, "field 'tvLocal'", TextView.class);
        target.imgLocal = b.a(source, R.id.img_local, "field 'imgLocal'", ImageView.class);
        view = b.a(source, R.id.btn_local, "field 'btnLocal' and method 'showLocalFragment'");
        target.btnLocal = b.b(view, R.id.btn_local, "field 'btnLocal'", LinearLayout.class);
        localView = view;
        view.setOnClickListener(new a() {
            @Override
            public void a(View v) {
                target.showLocalFragment();
            }
        });
        target.tvViewpoint = b.a(source, R.id.tv_viewpoint, "field 'tvViewpoint'", TextView.class);
        target.imgViewpoint = b.a(source, R.id.img_viewpoint, "field 'imgViewpoint'", ImageView.class);
        view = b.a(source, R.id.btn_viewpoint, "field 'btnViewpoint' and method 'showViewpointFragment'");
        target.btnViewpoint = b.b(view, R.id.btn_viewpoint, "field 'btnViewpoint'", LinearLayout.class);
        viewpointView = view;
        view.setOnClickListener(new a() {
            @Override
            public void a(View v) {
                target.showViewpointFragment();
            }
        });
        target.tvOthers = b.a(source, R.id.tv_others, "field 'tvOthers'", TextView.class);
        target.imgOthers = b.a(source, R.id.img_others, "field 'imgOthers'", ImageView.class);
        view = b.a(source, R.id.btn_others, "field 'btnOthers' and method 'showOthersFragment'");
        target.btnOthers = b.b(view, R.id.btn_others, "field 'btnOthers'", LinearLayout.class);
        othersView = view;
        view.setOnClickListener(new a() {
            @Override
            public void a(View v) {
                target.showOthersFragment();
            }
        });
        target.viewPagerHeadline = b.a(source, R.id.view_pager_headline, "field 'viewPagerHeadline'", ViewPager.class);
    }

    /**
     * Undoes the binding. It may run only once, because a second call finds target null and throws
     * IllegalStateException.
     */
    @Override
    public void a() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // After this, code that touches these fields on the activity gets a NullPointerException.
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

        // Removing the listeners stops the views from holding the anonymous handlers, which in
        // turn hold target.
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

        // Cleared last because this is the value the null check above tests.
        this.target = null;
    }
}
