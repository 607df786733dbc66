/*
 * Hosts three child fragments in fl_content behind a tab header: HotPostFragment, MiHomeFragment2
 * and QuestionFragment. preInit sets the tab colours, highlights the first tab and places
 * HotPostFragment, which sets currentFragment. Each tab click clears all tab highlights,
 * highlights its own tab, creates its fragment on first use and calls switchFragment.
 * switchFragment hides the current child and adds or shows the chosen one. Children are only
 * hidden, never removed, so each one keeps its state between switches.
 */
package net.priderex.mifang.ui.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import net.priderex.mifang.R;
import net.priderex.mifang.base.ui.BaseFragment;

public class CommunityFragment extends BaseFragment {

    @BindView(R.id.l_layout_head)
    LinearLayout lLayoutHead;
    @BindView(R.id.tv_hot_post)
    TextView tv_hot_post;
    @BindView(R.id.tv_mi_home)
    TextView tv_mi_home;
    @BindView(R.id.tv_question)
    TextView tv_question;
    @BindView(R.id.iv_hot_post)
    ImageView iv_hot_post;
    @BindView(R.id.iv_mi_home)
    ImageView iv_mi_home;
    @BindView(R.id.iv_question)
    ImageView iv_question;

    /**
     * Both colours are read from resources in preInit. They are zero until then.
     */
    private int selectedColor;//绿色
    private int unselectedColor;//灰色

    //热帖，首页，问答
    private HotPostFragment hotPostFragment;
    private MiHomeFragment2 miHomeFragment;
    private QuestionFragment questionFragment;
    /**
     * The child fragment that is visible now. switchFragment hides it, so it must be set, which
     * preInit does, before any tab click.
     */
    private Fragment currentFragment;

    /**
     * Only clears the highlights. Each caller then highlights its own tab's text and indicator.
     */
    private void resetTabs() {
        tv_hot_post.setTextColor(unselectedColor);
        tv_mi_home.setTextColor(unselectedColor);
        tv_question.setTextColor(unselectedColor);
        iv_hot_post.setVisibility(View.INVISIBLE);
        iv_mi_home.setVisibility(View.INVISIBLE);
        iv_question.setVisibility(View.INVISIBLE);
    }

    /**
     * A click on the tab that is already showing does nothing, because the fragment matches
     * currentFragment.
     */
    private void switchFragment(Fragment fragment) {
        if (currentFragment != fragment) {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            // The first visit adds the fragment to fl_content; later visits only show it again.
            // Example: going from hot posts to the home tab the first time hides hot posts and
            // adds the home fragment, and going back hides home and shows hot posts.
            if (!fragment.isAdded()) {
                // commitAllowingStateLoss lets the switch go through even after the host's state
                // has been saved, but that change can then be lost on restore.
                ft.hide(currentFragment)
                        .add(R.id.fl_content, fragment)
                        .commitAllowingStateLoss();
            } else {
                ft.hide(currentFragment)
                        .show(fragment)
                        .commitAllowingStateLoss();
            }
            // Updated as soon as the transaction is queued, so the next switch hides this
            // fragment.
            currentFragment = fragment;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_community;//填充view
    }

    @Override
    protected View getStatusBarView() {
        // Gives the header layout to the base class as its status bar view.
        return lLayoutHead;
    }

    @Override
    protected void preInit() {
        // Both colours must be set before resetTabs uses unselectedColor.
        selectedColor = getResources().getColor(R.color.green_home);//选中为绿色
        unselectedColor = getResources().getColor(R.color.gray3);//未选中为灰色
        resetTabs();
        tv_hot_post.setTextColor(selectedColor);
        iv_hot_post.setVisibility(View.VISIBLE);
        // An existing HotPostFragment is reused, not created again.
        if (hotPostFragment == null)
            hotPostFragment = new HotPostFragment();
        // replace clears whatever was in fl_content before placing the hot-post fragment. Later
        // switches use hide, show and add.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fl_content, hotPostFragment)
                .commitAllowingStateLoss();
        currentFragment = hotPostFragment;
    }

    //跳转到热帖页
    @OnClick(R.id.ll_hot_post)
    public void toHotPost() {
        resetTabs();
        tv_hot_post.setTextColor(selectedColor);
        iv_hot_post.setVisibility(View.VISIBLE);
        if (hotPostFragment == null)
            hotPostFragment = new HotPostFragment();
        switchFragment(hotPostFragment);
    }

    //跳转到首页
    @OnClick(R.id.ll_mi_home)
    public void toMiHome() {
        resetTabs();
        tv_mi_home.setTextColor(selectedColor);
        iv_mi_home.setVisibility(View.VISIBLE);
        if (miHomeFragment == null)
            miHomeFragment = new MiHomeFragment2();
        switchFragment(miHomeFragment);
    }

    //跳转到问答页
    @OnClick(R.id.ll_question)
    public void toQuestion() {
        resetTabs();
        tv_question.setTextColor(selectedColor);
        iv_question.setVisibility(View.VISIBLE);
        if (questionFragment == null)
            questionFragment = new QuestionFragment();
        switchFragment(questionFragment);
    }
}
