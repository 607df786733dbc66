/*
 * View callbacks for publishing: an uploading flag, and success and failure signals.
 */
package net.priderex.mifang.contract;

import net.priderex.mifang.base.logic.BaseContract.BaseView;

/**
 * 开关状态
 */

public interface SwitchContract {

    interface SwitchView extends BaseView {
        void showPublishFailed();

        void showPublished();

        void showUploading(boolean show);
    }
}
