package net.priderex.mifang.contract;

import net.priderex.mifang.base.logic.BaseContract.BaseView;

/**
 * 进度框
 */

public interface ProgressContract {

    interface ProgressView extends BaseView {
        void showLoading();

        void hideLoading();

        void showDone();

        void showError();

        void setCountdown(int countdown);
    }
}
