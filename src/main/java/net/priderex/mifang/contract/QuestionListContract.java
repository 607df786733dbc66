/*
 * View callbacks for a question list: QuestionBean lists with isLoadMore and lastPage flags, a
 * load failure, and ignore success or failure.
 */
package net.priderex.mifang.contract;

import java.util.List;

import net.priderex.mifang.base.logic.BaseContract.BaseView;
import net.priderex.mifang.bean.QuestionBean;

public interface QuestionListContract {
    interface QuestionListView extends BaseView {
        void showLoadFailed();

        void showQuestions(List<QuestionBean> questions, boolean isLoadMore, boolean lastPage);

        void showIgnored();

        void showIgnoreFailed();
    }
}
