/*
 * View callbacks for a logged-out state and for showing a cache size string.
 */
package net.priderex.mifang.contract;

import net.priderex.mifang.base.logic.BaseContract.BaseView;

/**
 * 输入框错误状态和内容
 */

public interface InputContract {
    interface InputView extends BaseView {
        void showLoggedOut();

        void showCacheSize(String size);
    }
}
