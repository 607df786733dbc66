/*
 * View callbacks that either show one SecretaryMessageBean or report a load failure.
 */
package net.priderex.mifang.contract;

import net.priderex.mifang.base.logic.BaseContract.BaseView;
import net.priderex.mifang.bean.SecretaryMessageBean;

public interface SecretaryContract {

    interface SecretaryView extends BaseView {
        void showLoadFailed();

        void showMessage(SecretaryMessageBean bean);
    }
}
