/*
 * View callbacks for submitting: a submitting flag, a submitted signal, and hiding loading.
 */
package net.priderex.mifang.contract;

import net.priderex.mifang.base.logic.BaseContract.BaseView;

/**
 * 切换状态
 */

public interface ToggleContract {

    interface ToggleView extends BaseView {
        void showSubmitting(boolean show);

        void showSubmitted();

        void hideLoading();
    }
}
