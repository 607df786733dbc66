/*
 * View callbacks that deliver TemplateBean items already split into four separate lists in a
 * single call, plus a no-more signal.
 */
package net.priderex.mifang.contract;

import java.util.List;

import net.priderex.mifang.base.logic.BaseContract.BaseView;
import net.priderex.mifang.bean.TemplateBean;

public interface TemplateGroupContract {

    interface TemplateGroupView extends BaseView {

        void showTemplateGroups(List<TemplateBean> firstGroup,
                                List<TemplateBean> secondGroup,
                                List<TemplateBean> thirdGroup,
                                List<TemplateBean> fourthGroup);

        void showNoMore();
    }
}
