/*
 * Declares view callbacks for showing the latest notification and news titles, or a load failure.
 */
package net.priderex.mifang.contract;

import net.priderex.mifang.base.logic.BaseContract.BaseView;

public interface MyMessageContract {

    interface MyMessageView extends BaseView {
        void showLatestMessages(String notificationTitle, String newsTitle);

        void showLoadFailed();
    }
}
