/*
 * Builds a home screen with four sections from the template lists that TemplatePresenter hands to
 * showTemplateGroups. The sections are three post-count entries that open TemplateActivity, a
 * horizontal list of the user's templates, a paged grid of hot templates with dot indicators, and
 * a grid of the rest. Every onResume reloads and shows or hides the user's section according to
 * the isLogin preference; a pull-to-refresh on the scroll view also reloads. isRefreshing stops a
 * pull from starting a second request while one runs, and showTemplateGroups or showNoMore end
 * each load. Each result rebuilds every section's adapter from scratch.
 */
package net.priderex.mifang.ui.fragment;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import net.priderex.mifang.R;
import net.priderex.mifang.app.AppContext;
import net.priderex.mifang.base.ui.BaseActivity;
import net.priderex.mifang.base.ui.BaseFragment;
import net.priderex.mifang.bean.TemplateBean;
import net.priderex.mifang.contract.TemplateGroupContract;
import net.priderex.mifang.presenter.TemplatePresenter;
import net.priderex.mifang.util.DeviceUtils;
import net.priderex.mifang.ui.activity.community.MyTemplateActivity;
import net.priderex.mifang.ui.activity.community.TemplateActivity;
import net.priderex.mifang.ui.adapter.MyTemplateRecyclerAdapter;
import net.priderex.mifang.ui.adapter.TemplateAdapter;
import net.priderex.mifang.ui.adapter.ViewPagerAdapter;
import net.priderex.mifang.widget.LoadingView;

public class MiHomeFragment2 extends BaseFragment<TemplatePresenter> implements TemplateGroupContract.TemplateGroupView {

    @BindView(R.id.sv)
    ScrollView sv;

    @BindView(R.id.loading)
    LoadingView loading;

    @BindView(R.id.tv_post1)
    TextView tvPost1;

    @BindView(R.id.ll_gfzs)
    LinearLayout llGfzs;
    @BindView(R.id.tv_post2)
    TextView tvPost2;

    @BindView(R.id.ll_zxfs)
    LinearLayout llZxfs;
    @BindView(R.id.tv_post3)
    TextView tvPost3;

    @BindView(R.id.ll_ggjy)
    LinearLayout llGgjy;
    @BindView(R.id.vp_hot)
    ViewPager vpHot;

    @BindView(R.id.points_hot)
    LinearLayout pointsHot;

    @BindView(R.id.ll_my)
    LinearLayout llMy;
    @BindView(R.id.gv)
    GridView gv;

    @BindView(R.id.recycler_my_template)
    RecyclerView recyclerMyTemplate;

    @BindView(R.id.fl_ptr)
    PtrClassicFrameLayout mPtrFrame;

    private LayoutInflater inflater;
    /**
     * Horizontal padding in pixels for each page dot, converted from 5dp.
     */
    private int indicatorPadding;
    List<TemplateBean> postTemplates;
    /**
     * Starts as an empty list so seeMyTemplateAll has something to copy before the first result
     * replaces it.
     */
    List<TemplateBean> myTemplates = new ArrayList<>();
    List<TemplateBean> hotTemplates;
    List<TemplateBean> gridTemplates;


    /**
     * isFirstLoad is cleared after the first result, so later results keep the user's scroll
     * position.
     */
    private boolean isRefreshing = false, isFirstLoad = true;
    /**
     * One dot per hot page, rebuilt on each result and read by the page listener to move the
     * active dot.
     */
    ImageView[] pageIndicators;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mi_home2;
    }

    @Override
    public void showTemplateGroups(List<TemplateBean> postTemplates, List<TemplateBean> myTemplates, List<TemplateBean> hotTemplates, List<TemplateBean> templates) {
        this.postTemplates = postTemplates;
        this.myTemplates = myTemplates;
        this.hotTemplates = hotTemplates;
        this.gridTemplates = templates;


        // Sections are rebuilt in this order. setupPostCounts reads indexes 0 to 2, so a post list
        // shorter than three throws here before the other sections update.
        setupPostCounts(this.postTemplates);
        setupMyTemplates(this.myTemplates);
        setupHotPager(this.hotTemplates);
        setupGridAdapter(this.gridTemplates);

        //首次加载滚动到顶部
        if (isFirstLoad) {
            sv.smoothScrollTo(0, 0);
            isFirstLoad = false;
        }

        isRefreshing = false;
        loading.hideLoading();
        // Closes the pull header whether the load came from a pull or from onResume.
        mPtrFrame.refreshComplete();
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);

        loading.showLoading();



        indicatorPadding = DeviceUtils.dpToPx(5);
        inflater = LayoutInflater.from(getActivity());
        presenter = new TemplatePresenter(this);

        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull made while onResume's load is still running starts nothing; the header is
                // then closed by that load's callback.
                if (!isRefreshing) {
                    isRefreshing = true;
                    presenter.loadTemplates();
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pulling starts only when the scroll view cannot scroll further up, so a downward
                // drag mid-page scrolls the content instead.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, sv, header);
            }
        });
        // Drag resistance is 1.7, and a refresh triggers at 1.2 times the header height. With
        // pull-to-refresh off, the refresh starts on release rather than when the threshold is
        // crossed. The header stays visible while loading, and the close durations are in
        // milliseconds.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set without checking, so a pull during this load is ignored.
        isRefreshing = true;
        // The user's section is hidden unless the saved isLogin flag is true; its adapter is still
        // rebuilt on each result.
        if (!AppContext.getPrefBoolean("isLogin", false)) {
            llMy.setVisibility(View.GONE);
        } else {
            llMy.setVisibility(View.VISIBLE);
        }
        presenter.loadTemplates();
    }

    @OnClick
    public void seeMyTemplateAll() {
        Intent intent = new Intent(getActivity(), MyTemplateActivity.class);
        // Copied into an ArrayList so the extra uses the Serializable overload whatever List type
        // the presenter supplied.
        intent.putExtra("templates", new ArrayList<>(myTemplates));
        launchIntent(intent);
    }

    @Override
    public void showNoMore() {
        // Ends the load like showTemplateGroups but leaves every section as it was.
        isRefreshing = false;
        loading.hideLoading();
        mPtrFrame.refreshComplete();
    }


    private void setupHotPager(List<TemplateBean> hotTemplates) {
        List<View> views = new ArrayList<>();
        // Six templates per page, rounded up. For example, 13 templates give ceil(2.17) = 3 pages,
        // and an empty list gives 0 pages and no dots.
        final int pageCount = (int) Math.ceil(hotTemplates.size() * 1.0 / 6.0);
        for (int i = 0; i < pageCount; i++) {
            GridView gv = (GridView) inflater.inflate(R.layout.item_template_my, null);
            // Each page's adapter gets the full list with its page index i and the page size 6.
            gv.setAdapter(new TemplateAdapter((BaseActivity) getActivity(), hotTemplates, i, 6));
            views.add(gv);
        }

        vpHot.setAdapter(new ViewPagerAdapter(views));

        /**
         * setup points
         */
        pointsHot.removeAllViews();
        // The old dots were cleared just above so a refresh does not append a second row; the
        // array is replaced to match the new page count.
        pageIndicators = new ImageView[pageCount];
        for (int i = 0; i < pageCount; i++) {
            pageIndicators[i] = new ImageView(getActivity());

            // The first dot starts active, for page 0.
            if (i == 0)
                pageIndicators[i].setImageResource(R.drawable.fc_block_circle_grey_active);
            else
                pageIndicators[i].setImageResource(R.drawable.fc_block_circle_grey);

            pageIndicators[i].setPadding(indicatorPadding, 0, indicatorPadding, 0);
            pointsHot.addView(pageIndicators[i]);
        }
        // Replaces any listener from an earlier result; it captures this call's pageCount, which
        // matches the new pageIndicators array.
        vpHot.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Every dot is reset on each selection, so only the dot at position stays active.
                for (int i = 0; i < pageCount; i++) {
                    if (i == position)
                        pageIndicators[i].setImageResource(R.drawable.fc_block_circle_grey_active);
                    else
                        pageIndicators[i].setImageResource(R.drawable.fc_block_circle_grey);
                }
            }
        });
    }

    private void setupMyTemplates(List<TemplateBean> myTemplates) {
        // A new horizontal layout manager and adapter are attached on every result.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        recyclerMyTemplate.setLayoutManager(layoutManager);
        recyclerMyTemplate.setAdapter(new MyTemplateRecyclerAdapter(myTemplates, getActivity()));
    }

    private void setupGridAdapter(List<TemplateBean> gridTemplates) {
        // Uses the same adapter as the hot pages, with 0 and 9 in the places where those pages
        // pass i and 6.
        gv.setAdapter(new TemplateAdapter((BaseActivity) getActivity(), gridTemplates, 0, 9));
    }

    private void setupPostCounts(List<TemplateBean> postTemplates) {
        this.postTemplates = postTemplates;

        // Each label puts the 帖数 (post count) prefix before the count. Entries 0, 1 and 2 must
        // exist or get throws IndexOutOfBoundsException.
        tvPost1.setText("帖数：" + this.postTemplates.get(0).count_post);
        tvPost2.setText("帖数：" + this.postTemplates.get(1).count_post);
        tvPost3.setText("帖数：" + this.postTemplates.get(2).count_post);

        // The listeners read the field at click time, so after a refresh they open the newest
        // entry's template rather than the one present when they were set.
        llGfzs.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), TemplateActivity.class);
                // TemplateActivity receives the entry's template_id under the key templateId.
                intent.putExtra("templateId", MiHomeFragment2.this.postTemplates.get(0).template_id);
                launchIntent(intent);
            }
        });
        llZxfs.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), TemplateActivity.class);
                intent.putExtra("templateId", MiHomeFragment2.this.postTemplates.get(1).template_id);
                launchIntent(intent);
            }
        });
        llGgjy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), TemplateActivity.class);
                intent.putExtra("templateId", MiHomeFragment2.this.postTemplates.get(2).template_id);
                launchIntent(intent);
            }
        });
    }
}
