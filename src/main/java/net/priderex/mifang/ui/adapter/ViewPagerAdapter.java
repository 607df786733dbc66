/*
 * Serves a fixed list of ready-made views as ViewPager pages. Each page view is added to the
 * container when the pager needs it and removed when the pager drops it. The view itself is the
 * key object that the pager later matches back to its page.
 */
package net.priderex.mifang.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {

    List<View> views;

    public ViewPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        // A null list yields zero pages.
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the page view itself as the
        // key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        // Returning the view lets the pager pass it back to isViewFromObject and destroyItem.
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Each view is only detached, so it stays in the list and can be added again when the page
        // returns.
        container.removeView((View) object);
    }
}
