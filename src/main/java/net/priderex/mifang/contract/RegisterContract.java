/*
 * Declares the registration view's callbacks for starting, updating and ending a countdown, and
 * for reporting registration, login or failure.
 */
package net.priderex.mifang.contract;

import net.priderex.mifang.base.logic.BaseContract.BaseView;

/**
 * 注册
 */

public interface RegisterContract {

    interface RegisterView extends BaseView {
        void startCountdown();

        void endCountdown();

        void showRegistered(String memberId, String phone, String password);

        void showLoggedIn();

        void showRegisterFailed();

        void setCountdown(int seconds);
    }
}
