/*
 * Shows posts for one template, identified by the "templateId" intent extra, in two tabs: all
 * posts and excellent posts. Each tab is a fragment placed in R.id.content. init selects the
 * all-posts tab. A tab click recolors the labels and indicators, creates that tab's fragment on
 * first use with templateId as its argument, and passes it to switchFragment, which hides
 * currentFragment and adds or shows the new one. post opens PostMessageActivity when the stored
 * "isLogin" flag is true, and the login screen otherwise. An UpdatePostEvent received between
 * onStart and onStop refreshes the all-posts list.
 */
package net.priderex.mifang.ui.activity.community;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import net.priderex.mifang.R;
import net.priderex.mifang.app.AppContext;
import net.priderex.mifang.base.ui.BaseActivity;
import net.priderex.mifang.contract.EmptyContract;
import net.priderex.mifang.marker.UpdatePostEvent;
import net.priderex.mifang.presenter.EmptyPresenter;
import net.priderex.mifang.ui.activity.common.LoginRegActivity;
import net.priderex.mifang.ui.fragment.AllPostsFragment;
import net.priderex.mifang.ui.fragment.CreamPostsFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TemplateActivity extends BaseActivity<EmptyPresenter> implements EmptyContract.EmptyView {

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.l_layout_head)
    LinearLayout lLayoutHead;

    @BindView(R.id.tv_all_posts)
    TextView tv_all_posts;
    @BindView(R.id.tv_excellent_posts)
    TextView tv_excellent_posts;
    @BindView(R.id.iv_all_posts)
    ImageView iv_all_posts;
    @BindView(R.id.iv_excellent_posts)
    ImageView iv_excellent_posts;

    /**
     * The fragment now shown in R.id.content; switchFragment hides it before showing another.
     */
    private Fragment currentFragment;
    private AllPostsFragment allPostsFragment;
    private CreamPostsFragment excellentPostsFragment;
    private String templateId;
    /**
     * Resolved once in init, then reused by both tab handlers to mark the selected and unselected
     * tab.
     */
    private int unselectedColor, selectedColor;

    @Override
    public BaseActivity getActivity() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_template;
    }

    @Override
    protected View getStatusBarView() {
        return lLayoutHead;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        templateId = getIntent().getStringExtra("templateId");
        presenter = new EmptyPresenter(this);

        selectedColor = getResources().getColor(R.color.green_home);
        unselectedColor = getResources().getColor(R.color.gray3);
        tv_all_posts.setTextColor(selectedColor);
        iv_all_posts.setVisibility(View.VISIBLE);
        tv_excellent_posts.setTextColor(unselectedColor);
        iv_excellent_posts.setVisibility(View.INVISIBLE);

        if (allPostsFragment == null) {
            allPostsFragment = new AllPostsFragment();
            Bundle bn = new Bundle();
            bn.putString("templateId", templateId);
            allPostsFragment.setArguments(bn);
        }
        // The first fragment is placed with replace. Later switches use hide plus add or show, so
        // both fragments stay attached and keep their state.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, allPostsFragment).commit();
        currentFragment = allPostsFragment;
    }

    public void setTitleText(String title) {
        tvTitle.setText(title);
    }

    @OnClick
    public void back() {
        finish();
    }

    @OnClick
    public void post() {
        // Login state comes from the stored "isLogin" preference, which is false when it was never
        // written.
        if (AppContext.getPrefBoolean("isLogin", false)) {
            Intent intent = new Intent(this, PostMessageActivity.class);
            // Passes the template id so the new post goes to the same template this screen lists.
            intent.putExtra("templateId", templateId);
            launchIntent(intent);
        } else {
            launchActivity(LoginRegActivity.class);
        }
    }

    @OnClick
    public void toAllPosts() {
        tv_all_posts.setTextColor(selectedColor);
        iv_all_posts.setVisibility(View.VISIBLE);
        tv_excellent_posts.setTextColor(unselectedColor);
        iv_excellent_posts.setVisibility(View.INVISIBLE);
        if (allPostsFragment == null) {
            allPostsFragment = new AllPostsFragment();
            Bundle bn = new Bundle();
            bn.putString("templateId", templateId);
            allPostsFragment.setArguments(bn);
        }
        switchFragment(allPostsFragment);
    }

    @OnClick
    public void toExcellentPosts() {
        tv_all_posts.setTextColor(unselectedColor);
        iv_all_posts.setVisibility(View.INVISIBLE);
        tv_excellent_posts.setTextColor(selectedColor);
        iv_excellent_posts.setVisibility(View.VISIBLE);
        // Built on the first tap of this tab only; later taps reuse the same instance, which
        // switchFragment then finds already added.
        if (excellentPostsFragment == null) {
            excellentPostsFragment = new CreamPostsFragment();
            Bundle bn = new Bundle();
            bn.putString("templateId", templateId);
            excellentPostsFragment.setArguments(bn);
        }
        switchFragment(excellentPostsFragment);
    }

    private void switchFragment(Fragment fragment) {
        // Tapping the tab that is already selected leaves the fragments alone; only the tab colors
        // are set again.
        if (currentFragment != fragment) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // A fragment not yet in the manager is added to the container once; after that it is
            // only shown again.
            if (!fragment.isAdded()) {
                //隐藏当前的fragment，显示下一个
                transaction.hide(currentFragment).add(R.id.content, fragment).commit();
            } else {
                //隐藏当前的fragment，显示下一个
                transaction.hide(currentFragment).show(fragment).commit();
            }
            currentFragment = fragment;
        }
    }

    /**
     * Sticky, so an UpdatePostEvent posted while stopped is handled on the next onStart. Only the all-posts
     * list is refreshed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void UpdatePost(UpdatePostEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        // Only the all-posts fragment is refreshed; the excellent-posts fragment is not told.
        allPostsFragment.onRefresh();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // onStart can repeat, so the check keeps the subscriber from being registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
