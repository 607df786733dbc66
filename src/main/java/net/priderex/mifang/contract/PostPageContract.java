/*
 * View callbacks for paged posts: PostListBean.DataBean lists with isLoadMore and lastPage flags,
 * plus a no-more signal.
 */
package net.priderex.mifang.contract;

import java.util.List;

import net.priderex.mifang.base.logic.BaseContract.BaseView;
import net.priderex.mifang.bean.PostListBean;

public interface PostPageContract {
    interface PostPageView extends BaseView {
        void showNoMore();

        void showPosts(List<PostListBean.DataBean> beans, boolean isLoadMore, boolean lastPage);
    }
}
