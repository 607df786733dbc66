/*
 * View callbacks for a comment list: a load-failure signal, and comments delivered with isLoadMore
 * and lastPage flags.
 */
package net.priderex.mifang.contract;

import java.util.List;

import net.priderex.mifang.base.logic.BaseContract.BaseView;
import net.priderex.mifang.bean.CommentBean;

/**
 * 评论列表
 */
public interface CommentListContract {

    interface CommentListView extends BaseView {
        void showLoadFailed();

        void showComments(List<CommentBean> data, boolean isLoadMore, boolean lastPage);
    }
}
