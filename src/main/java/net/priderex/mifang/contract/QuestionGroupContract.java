/*
 * View callbacks that deliver questions already split into three separate QuestionBean lists in
 * one call, plus a no-more signal.
 */
package net.priderex.mifang.contract;

import java.util.List;

import net.priderex.mifang.base.logic.BaseContract.BaseView;
import net.priderex.mifang.bean.QuestionBean;

public interface QuestionGroupContract{
    interface QuestionGroupView extends BaseView {
        void showNoMore();

        void showQuestionGroups(List<QuestionBean> firstGroup,
                                List<QuestionBean> secondGroup, List<QuestionBean> thirdGroup);
    }
}
