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

        void finishLoadMore();

        void setLoadMoreEnabled(boolean hasMore);

        void setRefreshing(boolean refreshing);

        void showError();

        void showNoMore();

        void showRefreshing();

        void setLiked(boolean liked);
    }
}
