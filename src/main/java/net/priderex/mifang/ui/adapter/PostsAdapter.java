package net.priderex.mifang.ui.adapter;

import java.util.List;

import net.priderex.mifang.base.ui.BaseActivity;
import net.priderex.mifang.bean.PostListBean;

/**
 * Post list of the sticky and cream screens. The rows are those of the hot posts list.
 */
public class PostsAdapter extends HotPostsAdapter {

    public PostsAdapter(BaseActivity activity) {
        super(activity);
    }

    /**
     * append is true for a load-more page, which is added to the list; false replaces it.
     */
    public void updatePosts(List<PostListBean.DataBean> posts, boolean append) {
        setPosts(posts, append);
    }
}
