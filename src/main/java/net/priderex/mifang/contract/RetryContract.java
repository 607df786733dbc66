package net.priderex.mifang.contract;

import net.priderex.mifang.base.logic.BaseContract.BaseView;

public interface RetryContract {
    interface RetryView extends BaseView {
        void showLoggedIn();

        void hideLoading();
    }
}
