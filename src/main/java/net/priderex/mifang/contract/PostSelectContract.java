/*
 * View callbacks for choosing a post: a plain post list or an empty state, and a TemplateBean
 * paired with two DataBean lists. Paging flags arrive separately through setLoadState rather than
 * alongside the posts.
 */
package net.priderex.mifang.contract;

import java.util.List;

import net.priderex.mifang.base.logic.BaseContract.BaseView;
import net.priderex.mifang.bean.PostListBean;
import net.priderex.mifang.bean.TemplateBean;

public interface PostSelectContract {

    interface PostSelectView extends BaseView {
        void showPosts(List<PostListBean.DataBean> beans);

        void showEmpty();

        void showTemplates(TemplateBean moduleBean, List<PostListBean.DataBean> commentConfigPosts, List<PostListBean.DataBean> commentPosts);

        void setLoadState(boolean isLoadMore, boolean lastPage);
    }

}
