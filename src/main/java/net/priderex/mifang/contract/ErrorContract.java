package net.priderex.mifang.contract;

import net.priderex.mifang.base.logic.BaseContract.BaseView;

public interface ErrorContract {
    interface ErrorView extends BaseView {
        void showUpdate();
    }
}
