/*
 * View callbacks for a sent confirmation and for hiding loading.
 */
package net.priderex.mifang.contract;

import net.priderex.mifang.base.logic.BaseContract.BaseView;

/**
 * 列表加载状态
 */

public interface SimpleListContract {
    interface SimpleListView extends BaseView {
        void showSent();

        void hideLoading();
    }
}
