/*
 * Displays the member's profile screen and routes its taps to other screens. On resume, and on
 * becoming visible, it checks the "isLogin" preference. If it is true, it asks PersonInfoPresenter
 * to load the profile, and the presenter answers through showPersonInfo, which fills in the
 * avatar, nickname and score. If it is false, it posts MainToHomeEvent instead. The message and
 * edit icons, the coupon and points panels, and the grid items each launch an activity or
 * WebActivity. An auth error reported through handleAuthError sends the user to LoginRegActivity.
 */
package net.priderex.mifang.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;

import net.priderex.mifang.R;
import net.priderex.mifang.app.AppContext;
import net.priderex.mifang.base.ui.BaseActivity;
import net.priderex.mifang.base.ui.BaseFragment;
import net.priderex.mifang.bean.PersonInfoBean;
import net.priderex.mifang.contract.PersonInfoContract;
import net.priderex.mifang.marker.MainToHomeEvent;
import net.priderex.mifang.presenter.PersonInfoPresenter;
import net.priderex.mifang.ui.activity.common.LoginRegActivity;
import net.priderex.mifang.ui.activity.common.WebActivity;
import net.priderex.mifang.ui.activity.mine.MyCommunityActivity;
import net.priderex.mifang.ui.activity.mine.MyMessageActivity;
import net.priderex.mifang.ui.activity.mine.PersonInfoActivity;
import net.priderex.mifang.ui.activity.mine.SettingActivity;
import net.priderex.mifang.ui.adapter.MineGridAdapter;

import org.greenrobot.eventbus.EventBus;

public class MineFragment extends BaseFragment<PersonInfoPresenter> implements AdapterView.OnItemClickListener, PersonInfoContract.PersonInfoView {
    /**
     * MineFragment_ViewBinding fills these fields when the view is bound and sets them back to
     * null in unbind, so they can only be used between those two points.
     */
    @BindView(R.id.img_msg)
    ImageView imgMsg;
    @BindView(R.id.l_layout_top)
    LinearLayout lLayoutTop;
    @BindView(R.id.ll_bottom_detail)
    LinearLayout lLayoutBottom;
    @BindView(R.id.tv_user_name)
    TextView tv_user_name;
    @BindView(R.id.img_edit)
    ImageView imgEdit;
    @BindView(R.id.l_layout_edit_info)
    LinearLayout lLayoutEditInfo;
    @BindView(R.id.l_layout_head)
    RelativeLayout lLayoutHead;
    @BindView(R.id.grid_view)
    GridView gridView;
    @BindView(R.id.iv_head)
    ImageView iv_head;
    @BindView(R.id.tv_score)
    TextView tv_score;
    @BindView(R.id.tv_id)
    TextView tvId;
    @BindView(R.id.ll_discount)
    LinearLayout llDiscount;
    @BindView(R.id.ll_integration)
    LinearLayout llIntegration;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void preInit() {
        super.preInit();
        // onResume and onHiddenChanged call presenter.loadPersonInfo(), so presenter must be
        // assigned before those callbacks run.
        presenter = new PersonInfoPresenter(this);
    }

    @Override
    public BaseActivity getBaseActivity() {
        // The cast throws ClassCastException if the host is not a BaseActivity. getActivity
        // returns null while the fragment is detached.
        return (BaseActivity) getActivity();
    }

    @Override
    public void showPersonInfo(PersonInfoBean person) {//将获取到的人员信息显示
        // Glide shows user_iconc until person.url loads, then crops the image to a circle using
        // the app-wide bitmap pool. A null nick_name is shown as an empty string rather than
        // passed to setText.
        Glide.with(this).load(person.url)
                .placeholder(R.drawable.user_iconc)
                .bitmapTransform(new Transformation[]{new jp.wasabeef.glide.transformations.CropCircleTransformation(Glide.get(getActivity()).getBitmapPool())})
                .into(iv_head);
        tv_user_name.setText(person.nick_name == null ? "" : person.nick_name);
        tv_score.setText(person.total_score);
    }

    @Override
    protected View getStatusBarView() {
        return lLayoutHead;
    }

    @Override
    protected void initView(final View view) {
        super.initView(view);
        // The ID line below adds 325000 to the stored memberId. A memberId of "17" shows 325017,
        // and a missing key falls back to "0" and shows 325000. A stored value that is not a
        // decimal integer makes Integer.parseInt throw NumberFormatException.
        gridView.setAdapter(new MineGridAdapter(getActivity()));
        //显示的ID为会员ID加上固定偏移
        tvId.setText(String.valueOf(325000 + Integer.parseInt(AppContext.getPrefString("memberId", "0"))));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When logged in, this acts only on becoming visible. When logged out, MainToHomeEvent is posted
        // whether the fragment is being hidden or shown.
        if (AppContext.getPrefBoolean("isLogin", false) && !hidden) {//如果用户已经登录的话，就去查找信息并显示
            presenter.loadPersonInfo();
        } else if (!AppContext.getPrefBoolean("isLogin", false)) {
            EventBus.getDefault().post(new MainToHomeEvent());
        }
    }

    @Override
    public void handleAuthError(Integer code) {
        super.handleAuthError(code);
        // The base class handles the code first, then the login screen is opened whatever the code
        // is.
        launchIntent(new Intent(getActivity(), LoginRegActivity.class));
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
    }

    @OnClick
    public void toMsg() {
        launchActivity(MyMessageActivity.class);
    }

    @OnClick
    public void editInfo() {
        launchActivity(PersonInfoActivity.class);
    }


    @Override
    @OnItemClick
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent;
        // Grid positions 0, 2 and 4 open WebActivity with a "url" extra, 3 opens
        // MyCommunityActivity and 5 opens SettingActivity. Any other position matches no case and
        // does nothing.
        switch (i) {
            case 0:
                intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("url", "http://203.0.113.10/personalCenter/groupRecord");
                ((BaseActivity) getActivity()).launchIntent(intent);
                break;
            case 1:
                // Position 1 only shows a toast and launches nothing.
                AppContext.showToast("即将开放");
                break;
            case 2:
                intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("url", "http://203.0.113.10/personalCenter/browseRecord");
                ((BaseActivity) getActivity()).launchIntent(intent);
                break;
            case 3:
                ((BaseActivity) getActivity()).launchActivity(MyCommunityActivity.class);
                break;
            case 4:
                intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("url", "http://203.0.113.10/personalCenter/calculator");
                ((BaseActivity) getActivity()).launchIntent(intent);
                break;
            case 5:
                ((BaseActivity) getActivity()).launchActivity(SettingActivity.class);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unlike onHiddenChanged, this reloads on every resume while logged in, so returning from
        // PersonInfoActivity refreshes the name and avatar.
        if (AppContext.getPrefBoolean("isLogin", false)) {
            presenter.loadPersonInfo();
        } else if (!AppContext.getPrefBoolean("isLogin", false)) {
            EventBus.getDefault().post(new MainToHomeEvent());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @OnClick
    public void toDiscount() {
        // The coupon and points panels open through the fragment's launchIntent, while the grid items
        // launch through BaseActivity.launchIntent.
        Intent intent = new Intent(getActivity(), WebActivity.class);
        intent.putExtra("url", "http://203.0.113.10/personalCenter/couponPage");
        launchIntent(intent);
    }

    @OnClick
    public void toIntegration() {
        Intent intent = new Intent(getActivity(), WebActivity.class);
        intent.putExtra("url", "http://203.0.113.10/personalCenter/pointPage1");
        launchIntent(intent);
    }
}
