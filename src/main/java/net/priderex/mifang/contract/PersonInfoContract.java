/*
 * Single view callback that receives a PersonInfoBean to display.
 */
package net.priderex.mifang.contract;

import net.priderex.mifang.base.logic.BaseContract.BaseView;
import net.priderex.mifang.bean.PersonInfoBean;

public interface PersonInfoContract {

    interface PersonInfoView extends BaseView {
        void showPersonInfo(PersonInfoBean bean);
    }
}
