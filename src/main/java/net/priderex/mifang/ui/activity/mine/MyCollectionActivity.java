/*
 * Shows the member's saved items in two tabs, posts and questions, sharing one container. init
 * puts the posts fragment in place. Each tab click marks its indicator and calls switchFragment,
 * which hides the current fragment and then adds or shows the chosen one. Both fragments are
 * created lazily and kept, so each keeps its state between switches.
 */
package net.priderex.mifang.ui.activity.mine;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import net.priderex.mifang.R;
import net.priderex.mifang.base.ui.BaseActivity;
import net.priderex.mifang.ui.fragment.CollectionPostFragment;
import net.priderex.mifang.ui.fragment.CollectionQuestionFragment;

/**
 * 我的收藏页
 */

public class MyCollectionActivity extends BaseActivity {


    @BindView(R.id.l_layout_head)
    LinearLayout lLayoutHead;
    @BindView(R.id.iv_posts)
    ImageView iv_posts;
    @BindView(R.id.iv_question)
    ImageView iv_question;
    @BindView(R.id.fl_content)
    FrameLayout fl_content;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_collection;
    }

    @Override
    protected View getStatusBarView() {
        return lLayoutHead;
    }


    /**
     * The fragment currently visible in fl_content. switchFragment relies on it to know what to
     * hide.
     */
    private Fragment currentFragment;
    CollectionPostFragment postsFragment;
    CollectionQuestionFragment questionFragment;

    private void switchFragment(Fragment to) {
        // Clicking the tab that is already showing does nothing.
        if (currentFragment != to) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            // When to.isAdded() is false the fragment is added to fl_content; otherwise the fragment
            // already added is shown again.
            if (!to.isAdded()) {
                // The first time a tab is opened its fragment is added. Later switches only toggle
                // visibility, so the fragment is not re-created.
                transaction.hide(currentFragment).add(R.id.fl_content, to).commit();
            } else {
                transaction.hide(currentFragment).show(to).commit();
            }
            // Updated after the commit so the next switch hides this fragment.
            currentFragment = to;
        }
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        iv_posts.setVisibility(View.VISIBLE);
        iv_question.setVisibility(View.INVISIBLE);
        if (postsFragment == null) {
            postsFragment = new CollectionPostFragment();
        }
        // replace clears anything already in fl_content before the posts fragment is put there.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, postsFragment).commit();
        currentFragment = postsFragment;
    }

    //region 点击事件
    @OnClick(R.id.img_left)
    public void back() {
        finish();
    }
    //endregion

    @OnClick(R.id.ll_posts)
    public void posts() {
        // The two indicators are toggled so only the selected tab's is visible.
        iv_posts.setVisibility(View.VISIBLE);
        iv_question.setVisibility(View.INVISIBLE);
        if (postsFragment == null) {
            postsFragment = new CollectionPostFragment();
        }
        switchFragment(postsFragment);
    }

    @OnClick(R.id.ll_question)
    public void question() {
        iv_posts.setVisibility(View.INVISIBLE);
        iv_question.setVisibility(View.VISIBLE);
        // The question fragment is built only when its tab is first opened.
        if (questionFragment == null) {
            questionFragment = new CollectionQuestionFragment();
        }
        switchFragment(questionFragment);
    }
}
