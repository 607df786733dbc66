/*
 * Serves a fixed, prebuilt list of fragments to a ViewPager. The page count is the list size and
 * position n returns the nth fragment, so pages follow the list's order. FragmentPagerAdapter
 * calls getItem only for positions it has not yet added to the FragmentManager.
 */
package net.priderex.mifang.ui.activity.message;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

import net.priderex.mifang.base.ui.BaseFragment;

public class HeadlinesPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<BaseFragment> fragments;

    public HeadlinesPagerAdapter(FragmentManager fragmentManager, ArrayList<BaseFragment> fragments) {
        super(fragmentManager);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
