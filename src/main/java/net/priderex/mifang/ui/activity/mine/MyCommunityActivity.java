/*
 * Community hub: a title and five rows. Each row opens a list screen for the member's posts,
 * questions, comments, praise or collection. The count badges beside the rows are hidden in init
 * and are never filled here. Navigation goes through the base class's launchActivity.
 */
package net.priderex.mifang.ui.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import net.priderex.mifang.R;
import net.priderex.mifang.base.ui.BaseActivity;

/**
 * 我的社区
 */

public class MyCommunityActivity extends BaseActivity {

    @BindView(R.id.l_layout_head)
    LinearLayout lLayoutHead;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * The five count views are bound only so init can hide them.
     */
    @BindView(R.id.tv_publish_posts_count)
    TextView tv_publish_posts_count;
    @BindView(R.id.tv_launch_question_count)
    TextView tv_launch_question_count;
    @BindView(R.id.tv_comment_count)
    TextView tv_comment_count;
    @BindView(R.id.tv_praise_count)
    TextView tv_praise_count;
    @BindView(R.id.tv_my_collection_count)
    TextView tv_my_collection_count;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_community;
    }

    @Override
    protected View getStatusBarView() {
        return lLayoutHead;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        tvTitle.setText(R.string.my_community);

        // All five count badges start invisible, and nothing here shows them again.
        tv_publish_posts_count.setVisibility(View.INVISIBLE);
        tv_launch_question_count.setVisibility(View.INVISIBLE);
        tv_comment_count.setVisibility(View.INVISIBLE);
        tv_praise_count.setVisibility(View.INVISIBLE);
        tv_my_collection_count.setVisibility(View.INVISIBLE);
    }

    //region 点击事件
    @OnClick(R.id.img_left)
    public void back() {
        finish();
    }
    //endregion

    //region 点击事件
    @OnClick(R.id.rl_publish_posts)
    public void toPublishPosts() {
        // Each row handler opens its screen through launchActivity with just the class and no
        // extras.
        launchActivity(PublishPostsActivity.class);
    }

    @OnClick(R.id.rl_launch_question)
    public void toLaunchQuestion() {
        // Opens the screen listing the member's questions.
        launchActivity(LaunchQuestionActivity.class);
    }

    @OnClick(R.id.rl_comment)
    public void toComment() {
        // Opens the screen listing the member's comments.
        launchActivity(CommentActivity.class);
    }

    @OnClick(R.id.rl_praise)
    public void toPraise() {
        launchActivity(PraiseActivity.class);
    }

    @OnClick(R.id.rl_my_collection)
    public void toMyCollection() {
        launchActivity(MyCollectionActivity.class);
    }
    //endregion
}
