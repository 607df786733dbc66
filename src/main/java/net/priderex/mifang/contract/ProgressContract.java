/*
 * View callbacks for a countdown (start, end and each int value) and for password-reset success or
 * failure.
 */
package net.priderex.mifang.contract;

import net.priderex.mifang.base.logic.BaseContract.BaseView;

/**
 * 进度框
 */

public interface ProgressContract {

    interface ProgressView extends BaseView {
        void startCountdown();

        void endCountdown();

        void showResetFailed();

        void showPasswordReset();

        void setCountdown(int countdown);
    }
}
