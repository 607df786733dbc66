/*
 * View callbacks to signal a completed login and to hide loading.
 */
package net.priderex.mifang.contract;

import net.priderex.mifang.base.logic.BaseContract.BaseView;

public interface LoginContract {
    interface LoginView extends BaseView {
        void showLoggedIn();

        void hideLoading();
    }
}
