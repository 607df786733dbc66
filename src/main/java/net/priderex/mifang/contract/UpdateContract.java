/*
 * Declares a single view callback, showUpdate, on top of BaseView.
 */
package net.priderex.mifang.contract;

import net.priderex.mifang.base.logic.BaseContract.BaseView;

public interface UpdateContract {
    interface UpdateView extends BaseView {
        void showUpdate();
    }
}
