/*
 * View callbacks for a post detail screen: the PostDetailBean itself, a single PostReplyBean,
 * reply-sent and post-deleted signals, and load and collect failures. Collect state has two
 * boolean callbacks, showCollectState and setCollected.
 */
package net.priderex.mifang.contract;

import net.priderex.mifang.base.logic.BaseContract.BaseView;
import net.priderex.mifang.bean.PostDetailBean;
import net.priderex.mifang.bean.PostReplyBean;

public interface PostDetailContract {

    interface PostDetailView extends BaseView {
        void showLoadFailed();

        void showReplySent();

        void showCollectFailed();

        void showPostDeleted();

        void showPostDetail(PostDetailBean bean);

        void showReply(PostReplyBean bean);

        void showCollectState(boolean collected);

        void setCollected(boolean collect);
    }
}
