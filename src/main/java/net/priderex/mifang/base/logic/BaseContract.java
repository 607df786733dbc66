/*
 * Narrows the shared MVP view so that every contract view can hand back its host as a
 * BaseActivity.
 */
package net.priderex.mifang.base.logic;

import net.priderex.mifang.base.ui.BaseActivity;

/**
 * The view every contract extends: MvpContract's, with the activity typed as a BaseActivity.
 */
public interface BaseContract {

    interface BaseView extends MvpContract.BaseView {

        BaseActivity getBaseActivity();

    }

}
