/*
 * Fragment counterpart to BaseActivity. onCreateView inflates getLayoutId, binds ButterKnife
 * views, pads the status bar view, calls initView and attaches the presenter; preInit runs later
 * from onActivityCreated. Views are unbound on each onDestroyView, but the presenter stays
 * attached until onDestroy. Launch helpers start activities from the fragment with custom
 * transitions. Auth errors log the user out the same way BaseActivity does.
 */
package net.priderex.mifang.base.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.lang.reflect.Field;

import net.priderex.mifang.app.ActivityStack;
import net.priderex.mifang.app.AppContext;
import net.priderex.mifang.R;
import net.priderex.mifang.base.logic.MvpContract;
import net.priderex.mifang.marker.MainToHomeEvent;
import net.priderex.mifang.util.DeviceUtils;
import net.priderex.mifang.util.PageState;
import net.priderex.mifang.util.ToastUtils;
import net.priderex.mifang.ui.activity.common.LoginRegActivity;
import net.priderex.mifang.ui.activity.common.MainActivity;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment<T extends MvpContract.Presenter> extends Fragment implements MvpContract.BaseView {

    /**
     * Package-private; it is set in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    protected T presenter;

    /**
     * Runs from onActivityCreated, after onCreateView, so views and the presenter are already set
     * up here.
     */
    protected void preInit() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View contentView = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, contentView);
        applyStatusBarPadding();
        initView(contentView);
        // A presenter assigned in initView or earlier gets attached; this runs again each time the
        // view hierarchy is recreated.
        attachPresenter();
        return contentView;
    }

    /**
     * 设置跟随系统状态栏高度Top Padding的View.
     */
    private void applyStatusBarPadding() {
        if (Build.VERSION.SDK_INT >= 19 && getStatusBarView() != null) {
            getStatusBarView().setPadding(0, DeviceUtils.getStatusBarHeight(), 0, 0);
        }
    }

    protected View getStatusBarView() {
        return null;
    }

    protected void attachPresenter() {
        if (presenter != null) {
            presenter.attach(this);
        }
    }

    protected void initView(View view) {
    }

    protected abstract int getLayoutId();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        preInit();
    }

    /*OPEN----------------------------------启动intent的基本方法*/
    public void launchIntent(final Intent intent) {
        // A requestCode of -1 means no result is delivered back, so this acts like a plain start.
        launchActivityForResult(null, -1, intent);
    }

    public void launchIntentForResult(Intent intent, int requestCode) {
        launchActivityForResult(null, requestCode, intent);
    }
    /*CLOSE---------------------------------启动intent的基本方法*/

    /*OPEN----------------------------------启动activity的基本方法*/
    public void launchActivity(Class<?> clz) {
        launchActivityForResult(clz, -1, null);
    }

    public void launchActivityForResult(Class<?> clz, int requestCode, Intent intent) {
        // A supplied intent takes precedence; clz is only used to build an intent when none is
        // given.
        if (intent == null && clz != null) {
            intent = new Intent(getActivity(), clz);
        }
        // Starting through the fragment routes any result to this fragment's onActivityResult.
        startActivityForResult(intent, requestCode);
        // Animations are looked up by name; an unknown name yields 0, which means no animation for
        // that side.
        getActivity().overridePendingTransition(getResIdByName("activity_load_in"),getResIdByName("activity_load_out"));
    }
    /*CLOSE---------------------------------启动activity的基本方法*/

    public BaseActivity getBaseActivity() {
        // The cast only holds when the host activity extends BaseActivity.
        return (BaseActivity) getActivity();
    }

    public void onVisibilityChanged(boolean visible) {
    }

    /**
     * Same logout flow as BaseActivity: a code-specific toast, then every activity except
     * MainActivity is closed, MainToHomeEvent is posted, the token, login flag and member id are
     * reset, and PageState is cleared.
     */
    @Override
    public void handleAuthError(Integer errorCode) {
        if (errorCode != null && errorCode == 100) {
            ToastUtils.showToast(this.getActivity(), "登录失效");
        } else if (errorCode != null && errorCode == 200) {
            ToastUtils.showToast(this.getActivity(), "多地登录");
        } else {
            AppContext.showToast(net.priderex.mifang.R.string.fwqfmqshzs);
        }
        ActivityStack.getInstance().finishExcept(new Class[]{MainActivity.class});
        EventBus.getDefault().post(new MainToHomeEvent());
        AppContext.putString("token", "");
        AppContext.putBoolean("isLogin", false);
        AppContext.putString("memberId", "0");
        PageState.clear();
    }


    /**
     * 通过反射按名称查找动画资源ID，找不到时返回0
     * @param  name 资源名
     * @return 资源ID
     */
    public int getResIdByName(String name){
        // Stays 0 when the field is missing or unreadable, because the exception is only printed.
        int anim_id = 0;
        try
        {
            Field resField = R.anim.class.getDeclaredField(name);
            // The field is static, so the object passed to getInt is ignored.
            anim_id = resField.getInt(R.anim.class);

        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return anim_id;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detach();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the bind in onCreateView; the next onCreateView binds the new views again.
        unbinder.unbind();
    }

    /**
     * Same check as BaseActivity.checkLogin, but the login screen is launched from this fragment.
     */
    public boolean checkLogin() {
        if (!AppContext.getPrefBoolean("isLogin", false)) {
            launchActivity(LoginRegActivity.class);
            return false;
        }
        return true;
    }
}
