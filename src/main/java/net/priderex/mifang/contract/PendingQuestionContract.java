/*
 * View callbacks for questions awaiting an answer: QuestionBean lists with isLoadMore and lastPage
 * flags, a no-more signal, and removal success or failure.
 */
package net.priderex.mifang.contract;

import java.util.List;

import net.priderex.mifang.base.logic.BaseContract.BaseView;
import net.priderex.mifang.bean.QuestionBean;

/**
 * 待解答提问
 */
public interface PendingQuestionContract {

    interface PendingQuestionView extends BaseView {
        void showRemoveFailed();

        void showQuestions(List<QuestionBean> questions, boolean isLoadMore, boolean lastPage);

        void showRemoved();

        void showNoMore();
    }
}
