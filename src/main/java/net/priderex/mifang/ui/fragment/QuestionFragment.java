/*
 * Lists question groups in a pull-to-refresh XListView. initView creates HomePresenter and starts
 * the first load. Pull-to-refresh and a sticky UpdateQuestionEvent both go through onRefresh. The
 * isRequesting flag keeps to one load at a time and is cleared when the presenter calls
 * showQuestionGroups or showNoMore. The fragment listens on EventBus only between onResume and
 * onPause. The ask button opens AskQuestionActivity only after checkLogin passes.
 */
package net.priderex.mifang.ui.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import java.util.List;

import net.priderex.mifang.R;
import net.priderex.mifang.app.AppContext;
import net.priderex.mifang.base.ui.BaseActivity;
import net.priderex.mifang.base.ui.BaseFragment;
import net.priderex.mifang.bean.QuestionBean;
import net.priderex.mifang.contract.QuestionGroupContract;
import net.priderex.mifang.marker.UpdateQuestionEvent;
import net.priderex.mifang.presenter.HomePresenter;
import net.priderex.mifang.ui.activity.community.AskQuestionActivity;
import net.priderex.mifang.ui.adapter.QuestionListAdapter;
import net.priderex.mifang.util.CommonUtils;
import net.priderex.mifang.widget.LoadingView;
import net.priderex.mifang.widget.XListView.XListView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QuestionFragment extends BaseFragment<HomePresenter> implements QuestionGroupContract.QuestionGroupView, XListView.XListViewListener {
    @BindView(R.id.lv)
    XListView lv;
    @BindView(R.id.iv_ask)
    ImageView iv_ask;
    @BindView(R.id.loading)
    LoadingView loading;

    /**
     * True from just before each loadQuestionGroups call until the presenter calls
     * showQuestionGroups or showNoMore. Until then, onRefresh ignores further requests.
     */
    private boolean isRequesting = false;
    QuestionListAdapter questionAdapter;

    /**
     * Sticky delivery means an UpdateQuestionEvent posted while this fragment was paused is still handled when
     * onResume registers it. The refresh is ignored if a request is already running.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void UpdateQuestion(UpdateQuestionEvent event) {
        // Removing the sticky event stops it from being delivered again the next time onResume
        // registers this fragment.
        EventBus.getDefault().removeStickyEvent(event);
        onRefresh();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_question;
    }

    @Override
    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    @Override
    public void showQuestionGroups(List<QuestionBean> recommendQuestions, List<QuestionBean> hotQuestions, List<QuestionBean> newQuestions) {
        lv.stopRefresh();//刷新结束，停止转圈
        // The adapter receives the recommended, hot and new lists together, then the lock and the
        // loading view are released.
        questionAdapter.setQuestions(recommendQuestions, hotQuestions, newQuestions);
        isRequesting = false;
        loading.hideLoading();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // The loading view stays visible until the first showQuestionGroups or showNoMore hides
        // it.
        loading.showLoading();
        lv.setPullRefreshEnable(true);//可以刷新
        // Load-more and auto-load are off, which is why onLoadMore has no body.
        lv.setPullLoadEnable(false);//不可以加载更多
        lv.setAutoLoadEnable(false);
        lv.setXListViewListener(this);//设置刷新监听
        lv.setRefreshTime(CommonUtils.nowShortTime());//设置刷新时间
        questionAdapter = new QuestionListAdapter((BaseActivity) getActivity());
        lv.setAdapter(questionAdapter);
        // onRefresh calls presenter, so presenter must exist before the first pull or UpdateQuestionEvent.
        presenter = new HomePresenter(this);
        // The flag is set before the first load, so a pull or UpdateQuestionEvent during that load
        // is ignored.
        isRequesting = true;
        presenter.loadQuestionGroups();
        iv_ask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (checkLogin()) {
                    launchActivity(AskQuestionActivity.class);
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        if (!isRequesting) {
            isRequesting = true;
            presenter.loadQuestionGroups();
        }
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // EventBus throws if the same subscriber registers twice, so registration is checked first
        // on each resume.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void showNoMore() {
        // Ends the refresh the same way a successful load does, but leaves the adapter's current
        // content in place.
        AppContext.showLongToast(R.string.fwqfmqshzs);
        lv.stopRefresh();
        isRequesting = false;
        loading.hideLoading();
    }
}
