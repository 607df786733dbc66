/*
 * Shows every review of one room with its score summary, paged through a pull-to-refresh list.
 * init reads roomId, asks EvaluatePresenter for the summary and for page 1, and binds an adapter
 * over presenter.evaluates, so the list the presenter fills is the one displayed. The presenter
 * answers through showScores and setLoadState, and setLoadState advances pageNo so that onLoadMore
 * requests the next page. onRefresh and a result with request code 250 restart at page 1, and the
 * write button sends users without a stored token to login.
 */
package net.priderex.mifang.ui.activity.appraise;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import net.priderex.mifang.R;
import net.priderex.mifang.app.AppContext;
import net.priderex.mifang.base.ui.BaseActivity;
import net.priderex.mifang.contract.EvaluateContract;
import net.priderex.mifang.presenter.EvaluatePresenter;
import net.priderex.mifang.util.CommonUtils;
import net.priderex.mifang.ui.activity.common.LoginRegActivity;
import net.priderex.mifang.ui.adapter.AppraisalAdapter;
import net.priderex.mifang.widget.StarsLayout;
import net.priderex.mifang.widget.XListView.XListView;

/**
 * 全部评价
 */
public class AppraisalActivity extends BaseActivity<EvaluatePresenter>  implements EvaluateContract.EvaluateView, XListView.XListViewListener {


    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img_left)
    ImageView imgLeft;
    @BindView(R.id.l_layout_head)
    LinearLayout lLayoutHead;

    @BindView(R.id.tv_appraisal_1)
    TextView tvAppraisal1;
    @BindView(R.id.star_layout_1)
    StarsLayout starLayout1;
    @BindView(R.id.tv_appraisal_2)
    TextView tvAppraisal2;
    @BindView(R.id.star_layout_2)
    StarsLayout starLayout2;
    @BindView(R.id.tv_appraisal_3)
    TextView tvAppraisal3;
    @BindView(R.id.star_layout_3)
    StarsLayout starLayout3;
    @BindView(R.id.tv_total)
    TextView tvTotal;
    @BindView(R.id.tv_total_comment)
    TextView tvTotalComment;


    private int roomId;
    private AppraisalAdapter adapter;
    private XListView ls;
    /**
     * This is static, so one page counter is shared by every instance of this screen; init resets
     * it to 1.
     */
    public static int pageNo = 1;

    @Override
    public BaseActivity getActivity() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_appraisals;
    }

    @Override
    protected View getStatusBarView() {
        return lLayoutHead;
    }

    @Override
    public void showScores(double totalRating, int totalCount, double equipmentRating, double environmentRating, double trafficRating) {
        // Scores are shown with String.valueOf, so 4.5 reads "4.5分". The second row shows traffic
        // and the third environment, matching starLayout2 and starLayout3.
        tvTotal.setText(String.valueOf(totalRating) + "分");
        tvAppraisal1.setText(String.valueOf(equipmentRating));
        tvAppraisal2.setText(String.valueOf(trafficRating));
        tvAppraisal3.setText(String.valueOf(environmentRating));
        starLayout1.setScore(equipmentRating);
        starLayout2.setScore(trafficRating);
        starLayout3.setScore(environmentRating);
        tvTotalComment.setText("共 " + String.valueOf(totalCount) + " 条评价");
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        tvTitle.setText("全部评价");

        // -1 is used when the caller passed no roomId, and it is sent to the presenter as is.
        roomId = getIntent().getIntExtra("roomId", -1);

        presenter = new EvaluatePresenter(this);
        presenter.loadEvaluateSummary(roomId);

        // Load-more starts disabled and is switched on only by setLoadState, once a page reports
        // it is not the last.
        ls.setPullRefreshEnable(true);
        ls.setPullLoadEnable(false);
        ls.setAutoLoadEnable(false);
        ls.setXListViewListener(this);
        ls.setRefreshTime(CommonUtils.nowShortTime());
        // The adapter shares presenter.evaluates, so calling notifyDataSetChanged after the
        // presenter updates that list is enough to redraw it.
        adapter=new AppraisalAdapter(presenter.evaluates, presenter,this);
        ls.setAdapter(adapter);

        pageNo = 1;
        presenter.loadEvaluates(roomId, pageNo);

    }

    @Override
    public void setLoadState(boolean isLoadMore, boolean last) {
        ls.stopRefresh();
        ls.stopLoadMore();
        adapter.notifyDataSetChanged();
        // For example, page 1 arrives with last false, so pageNo becomes 2 and the next onLoadMore
        // asks for page 2. When last is true, pageNo stays as it is and further loading is turned
        // off.
        if(last) {
            ls.setPullLoadEnable(false);
            ls.setAutoLoadEnable(false);
        }else {
            pageNo ++;
            ls.setPullLoadEnable(true);
            ls.setAutoLoadEnable(true);
        }

    }

    @Override
    public void showPraiseChanged() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void hideLoading() {
        ls.stopRefresh();
        ls.stopLoadMore();
    }

    @Override
    protected void preInit(Bundle savedInstanceState) {
        // ls is found here rather than bound by annotation, and init calls methods on it, so it
        // must be set before init runs. The header inflated here holds the summary widgets.
        ls=(XListView)findViewById(R.id.ls);
        LayoutInflater inflater= LayoutInflater.from(this);
        View headView= inflater.inflate(R.layout.layout_appraisal_header_view,null);
        ls.addHeaderView(headView);
    }

    @OnClick
    public void back() {
        this.finish();
    }


    @OnClick
    public void convertComment() {
        // An empty stored token means no login, so the login screen opens instead of the comment
        // form.
        if (CommonUtils.isEmpty(AppContext.getPrefString("token", ""))) {
            startActivity(new Intent(this,LoginRegActivity.class));
        } else {
            Intent intent = new Intent(this, CommentAppraiseActivity.class);
            intent.putExtra("roomId", roomId);
            launchIntent(intent);
        }
    }

    @Override
    public void onRefresh() {
        pageNo = 1;
        presenter.loadEvaluates(roomId, pageNo);
    }

    @Override
    public void onLoadMore() {
        presenter.loadEvaluates(roomId, pageNo);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 250 reloads the list from page 1.
        if(requestCode==250){
            pageNo=1;
            presenter.loadEvaluates(roomId,pageNo);
        }
    }
}
