/*
 * View callbacks for paging only: a loaded signal carrying lastPage, and a no-more signal.
 */
package net.priderex.mifang.contract;

import net.priderex.mifang.base.logic.BaseContract.BaseView;

/**
 * 支持下拉的MVP
 */

public interface RefreshableContract {
    interface RefreshableView extends BaseView {
        void showLoaded(boolean lastPage);

        void showNoMore();
    }
}
