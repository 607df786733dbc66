/*
 * View callbacks for a question and its replies: the QuestionBean and a QuestionReplyBean list,
 * plus answer-sent, deleted and no-more signals. It also has a load failure, an uploading flag,
 * and collect state through both showCollectState and setCollected.
 */
package net.priderex.mifang.contract;

import java.util.List;

import net.priderex.mifang.base.logic.BaseContract.BaseView;
import net.priderex.mifang.bean.QuestionBean;
import net.priderex.mifang.bean.QuestionReplyBean;

/**
 * 提问、回复明细
 */

public interface QuestionDetailContract {
    interface QuestionDetailView extends BaseView {
        void showQuestion(QuestionBean questionBean);

        void showReplies(List<QuestionReplyBean> replies);

        void showAnswerSent();

        void showCollectState(boolean collected);

        void showUploading(boolean show);

        void showQuestionDeleted();

        void showNoMore();

        void showLoadFailed();

        void setCollected(boolean collected);
    }
}
