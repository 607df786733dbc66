/*
 * Shows four pages of headline lists in a ViewPager. Each page is a HeadlinesFragment, told which
 * type to load by an int "type" in its arguments: types 4 to 7 go to pages 0 to 3. A row of four
 * tabs and the pager stay in step. Tapping a tab restyles it and moves the pager, and swiping
 * fires onPageSelected, which restyles the matching tab; both paths call resetTabs and then
 * highlight one tab. The intent extras topType and topId pick the starting page and pass a top
 * item id to that page's fragment.
 */
package net.priderex.mifang.ui.activity.message;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;

import net.priderex.mifang.R;
import net.priderex.mifang.base.ui.BaseActivity;
import net.priderex.mifang.base.ui.BaseFragment;

public class HeadlinesActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img_left)
    ImageView imgLeft;
    @BindView(R.id.l_layout_head)
    LinearLayout lLayoutHead;
    @BindView(R.id.tv_hotspot)
    TextView tvHotspot;
    @BindView(R.id.img_hotspot)
    ImageView imgHotspot;
    @BindView(R.id.btn_hotspot)
    LinearLayout btnHotspot;
    @BindView(R.id.tv_local)
    TextView tvLocal;
    @BindView(R.id.img_local)
    ImageView imgLocal;
    @BindView(R.id.btn_local)
    LinearLayout btnLocal;
    @BindView(R.id.tv_viewpoint)
    TextView tvViewpoint;
    @BindView(R.id.img_viewpoint)
    ImageView imgViewpoint;
    @BindView(R.id.btn_viewpoint)
    LinearLayout btnViewpoint;
    @BindView(R.id.tv_others)
    TextView tvOthers;
    @BindView(R.id.img_others)
    ImageView imgOthers;
    @BindView(R.id.btn_others)
    LinearLayout btnOthers;
    /**
     * Hosts the four fragments, and page index follows tab order: hotspot 0, local 1, viewpoint 2,
     * others 3.
     */
    @BindView(R.id.view_pager_headline)
    ViewPager viewPagerHeadline;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_headlines;
    }

    @Override
    protected View getStatusBarView() {
        // Gives the header layout to the base activity as its status bar view.
        return lLayoutHead;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        tvTitle.setText("米房头条");
        // Page 0 is the first page shown, so its tab starts highlighted here; onPageSelected does
        // not set this starting state.
        tvHotspot.setTextColor(getResources().getColor(R.color.green));
        imgHotspot.setVisibility(View.VISIBLE);
        // Each fragment gets its own Bundle with an int "type", and the order of this list fixes
        // the page order, so type 4 lands on page 0 and type 7 on page 3.
        ArrayList<BaseFragment> items = new ArrayList<>();
        HeadlinesFragment hotspotFragment = new HeadlinesFragment();
        Bundle hotspotArgs = new Bundle();
        hotspotArgs.putInt("type", 4);
        hotspotFragment.setArguments(hotspotArgs);
        items.add(hotspotFragment);
        HeadlinesFragment localFragment = new HeadlinesFragment();
        Bundle localArgs = new Bundle();
        localArgs.putInt("type", 5);
        localFragment.setArguments(localArgs);
        items.add(localFragment);
        HeadlinesFragment viewpointFragment = new HeadlinesFragment();
        Bundle viewpointArgs = new Bundle();
        viewpointArgs.putInt("type", 6);
        viewpointFragment.setArguments(viewpointArgs);
        items.add(viewpointFragment);
        HeadlinesFragment othersFragment = new HeadlinesFragment();
        Bundle othersArgs = new Bundle();
        othersArgs.putInt("type", 7);
        othersFragment.setArguments(othersArgs);
        items.add(othersFragment);

        // topId goes only to the fragment whose type equals topType. With no topType extra, the
        // default -1 matches no case, no bundle gets a topId, and each fragment reads its topId as
        // -1.
        switch (getIntent().getIntExtra("topType", -1)) {
            case 4:
                hotspotArgs.putInt("topId", getIntent().getIntExtra("topId", -1));
                break;
            case 5:
                localArgs.putInt("topId", getIntent().getIntExtra("topId", -1));
                break;
            case 6:
                viewpointArgs.putInt("topId", getIntent().getIntExtra("topId", -1));
                break;
            case 7:
                othersArgs.putInt("topId", getIntent().getIntExtra("topId", -1));
                break;
        }

        // The adapter gets this same list, so its positions follow the order built above.
        HeadlinesPagerAdapter pagerAdapter = new HeadlinesPagerAdapter(getSupportFragmentManager(), items);
        viewPagerHeadline.setAdapter(pagerAdapter);
        // Keeps the tab row in step with swipes; each case clears all tabs and then highlights
        // one, so exactly one tab is green.
        viewPagerHeadline.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        resetTabs();
                        tvHotspot.setTextColor(getResources().getColor(R.color.green));
                        imgHotspot.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        resetTabs();
                        tvLocal.setTextColor(getResources().getColor(R.color.green));
                        imgLocal.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        resetTabs();
                        tvViewpoint.setTextColor(getResources().getColor(R.color.green));
                        imgViewpoint.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        resetTabs();
                        tvOthers.setTextColor(getResources().getColor(R.color.green));
                        imgOthers.setVisibility(View.VISIBLE);
                        break;
                }
            }

            // Scroll progress is not used; only the final selection restyles the tabs.
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Runs after the listener is attached, so the jump also restyles the tabs. For example,
        // topType 6 selects page 2 and onPageSelected highlights viewpoint. For topType 4, or no
        // extra, the pager stays on page 0 with the highlight set earlier.
        switch (getIntent().getIntExtra("topType", -1)) {
            case 4:
                viewPagerHeadline.setCurrentItem(0);
                break;
            case 5:
                viewPagerHeadline.setCurrentItem(1);
                break;
            case 6:
                viewPagerHeadline.setCurrentItem(2);
                break;
            case 7:
                viewPagerHeadline.setCurrentItem(3);
                break;
        }
    }

    // Resets every tab to its unselected look.
    private void resetTabs() {
        // Only restores the plain colour and hides the markers; callers must highlight one tab
        // afterwards, or none stays selected.
        tvHotspot.setTextColor(getResources().getColor(R.color.black));
        imgHotspot.setVisibility(View.INVISIBLE);
        tvLocal.setTextColor(getResources().getColor(R.color.black));
        imgLocal.setVisibility(View.INVISIBLE);
        tvViewpoint.setTextColor(getResources().getColor(R.color.black));
        imgViewpoint.setVisibility(View.INVISIBLE);
        tvOthers.setTextColor(getResources().getColor(R.color.black));
        imgOthers.setVisibility(View.INVISIBLE);
    }

    @OnClick(R.id.img_left)
    public void finishActivity() {
        // The left header image just finishes this activity, unlike the back key below.
        finish();
    }

    @OnClick(R.id.btn_hotspot)
    public void showHotspotFragment() {
        // Styles the tab first, then changes the page; when the page really changes,
        // onPageSelected repeats the same styling with the same result.
        resetTabs();
        tvHotspot.setTextColor(getResources().getColor(R.color.green));
        imgHotspot.setVisibility(View.VISIBLE);
        viewPagerHeadline.setCurrentItem(0);
    }

    @OnClick(R.id.btn_local)
    public void showLocalFragment() {
        resetTabs();
        tvLocal.setTextColor(getResources().getColor(R.color.green));
        imgLocal.setVisibility(View.VISIBLE);
        viewPagerHeadline.setCurrentItem(1);
    }

    @OnClick(R.id.btn_viewpoint)
    public void showViewpointFragment() {
        resetTabs();
        tvViewpoint.setTextColor(getResources().getColor(R.color.green));
        imgViewpoint.setVisibility(View.VISIBLE);
        viewPagerHeadline.setCurrentItem(2);
    }

    @OnClick(R.id.btn_others)
    public void showOthersFragment() {
        resetTabs();
        tvOthers.setTextColor(getResources().getColor(R.color.green));
        imgOthers.setVisibility(View.VISIBLE);
        viewPagerHeadline.setCurrentItem(3);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here and routed to returnToMain instead of the default finish;
        // other keys keep their normal handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnToMain();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
