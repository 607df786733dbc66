/*
 * A view contract adding no callbacks beyond those of BaseView.
 */
package net.priderex.mifang.contract;

import net.priderex.mifang.base.logic.BaseContract.BaseView;

public interface EmptyContract {
    interface EmptyView extends BaseView {
    }
}
