/*
 * View callbacks for a reply screen: show AnswerReplyBean replies, report a failed request, or
 * confirm a sent reply.
 */
package net.priderex.mifang.contract;

import java.util.List;

import net.priderex.mifang.base.logic.BaseContract.BaseView;
import net.priderex.mifang.bean.AnswerReplyBean;

public interface AnswerReplyContract {
    interface AnswerReplyView extends BaseView {
        void showReplies(List<AnswerReplyBean> replies);

        void showRequestFailed();

        void showReplySent();
    }
}
