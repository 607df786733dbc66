/*
 * View callbacks for an uploading flag and a published confirmation.
 */
package net.priderex.mifang.contract;

import net.priderex.mifang.base.logic.BaseContract.BaseView;

public interface ReplyStateContract {

    interface ReplyStateView extends BaseView {
        void showUploading(boolean show);

        void showPublished();
    }
}
