package net.priderex.mifang.ui.activity.message;

import android.support.v4.app.Fragment;
import android.support.v4.app.q;
import android.support.v4.app.t;

import java.util.ArrayList;

import net.priderex.mifang.base.ui.BaseFragment;

/**
 * Serves fragments straight from the list it is given and keeps that reference, so page count and
 * order follow the list. Each position indexes it directly.
 */
public class HeadlinesPagerAdapter extends t {

    private ArrayList<BaseFragment> fragments;

    public HeadlinesPagerAdapter(q fragmentManager, ArrayList<BaseFragment> fragments) {
        super(fragmentManager);
        this.fragments = fragments;
    }

    @Override
    public int b() {
        return fragments.size();
    }

    @Override
    public Fragment a(int position) {
        return fragments.get(position);
    }
}
