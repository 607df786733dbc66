/*
 * View callbacks for a post feed: PostListBean.DataBean lists with isLoadMore and lastPage flags,
 * plus a no-more signal.
 */
package net.priderex.mifang.contract;

import java.util.List;

import net.priderex.mifang.base.logic.BaseContract.BaseView;
import net.priderex.mifang.bean.PostListBean;

public interface PostFeedContract {
    interface PostFeedView extends BaseView {
        void showFeed(List<PostListBean.DataBean> bean, boolean isLoadMore, boolean lastPage);

        void showNoMore();
    }
}
