/*
 * View callbacks for paged questions: QuestionBean lists with isLoadMore and lastPage flags, or a
 * load-failure signal.
 */
package net.priderex.mifang.contract;

import java.util.List;

import net.priderex.mifang.base.logic.BaseContract.BaseView;
import net.priderex.mifang.bean.QuestionBean;

public interface QuestionPageContract {
    interface QuestionPageView extends BaseView{
        void showQuestions(List<QuestionBean> data, boolean isLoadMore, boolean lastPage);

        void showLoadFailed();
    }
}
