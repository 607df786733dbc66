/*
 * Base for MVP screens built on BasisActivity. onCreate locks portrait, sets the layout from
 * getLayoutId, runs preInit, binds ButterKnife views, runs init (which makes the status bar
 * translucent) and then attaches the presenter. A subclass must therefore assign presenter by init
 * at the latest. onDestroy unbinds views and detaches the presenter. Auth errors log the user out,
 * checkLogin redirects to login when needed, and returnToMain makes sure the main screen is
 * reached.
 */
package net.priderex.mifang.base.ui;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import net.priderex.mifang.R;
import net.priderex.mifang.app.ActivityStack;
import net.priderex.mifang.app.AppContext;
import net.priderex.mifang.base.logic.MvpContract;
import net.priderex.mifang.marker.MainToHomeEvent;
import net.priderex.mifang.util.DeviceUtils;
import net.priderex.mifang.util.PageState;
import net.priderex.mifang.util.ToastUtils;
import net.priderex.mifang.ui.activity.common.LoginRegActivity;
import net.priderex.mifang.ui.activity.common.MainActivity;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseActivity<T extends MvpContract.Presenter> extends BasisActivity implements MvpContract.BaseView {

    private Unbinder mUnBinder;
    protected T presenter;

    /**
     * Runs after setContentView but before ButterKnife binding, so injected view fields are still
     * null here.
     */
    protected void preInit(Bundle savedInstanceState) {

    }

    private void setupTransparentStatusBar() {
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Subclasses opt in by overriding getStatusBarView; its top padding then equals the
            // status bar height, so content sits below the translucent bar.
            if (getStatusBarView() != null) {
                getStatusBarView().setPadding(0, DeviceUtils.getStatusBarHeight(), 0, 0);
            }
        }
    }

    protected View getStatusBarView() {
        return null;
    }

    @Override
    public BaseActivity getActivity() {
        return null;
    }

    public BaseActivity getBaseActivity() {
        return this;
    }

    @Override
    public void handleAuthError(Integer errorCode) {
        if (errorCode != null && errorCode == 100) {
            ToastUtils.showToast(this, "登录失效");
        } else if (errorCode != null && errorCode == 200) {
            ToastUtils.showToast(this, "多地登录");
        } else {
            AppContext.showToast(R.string.fwqfmqshzs);
        }
        ActivityStack.getInstance().finishExcept(new Class[]{MainActivity.class});
        EventBus.getDefault().post(new MainToHomeEvent());
        // Wipes the stored login: empty token, isLogin false and memberId "0". After this,
        // checkLogin sends the user to the login screen.
        AppContext.putString("token", "");
        AppContext.putBoolean("isLogin", false);
        AppContext.putString("memberId", "0");
        PageState.clear();
    }

    protected void returnToMain() {
        // When MainActivity is not on the stack it is started before this one finishes, so the
        // user lands on the main screen either way.
        if (!net.priderex.mifang.app.ActivityStack.getInstance().isOpen(MainActivity.class)) {
            launchActivity(MainActivity.class);
            finish();
        } else {
            finish();
        }

    }

    protected void init(Bundle savedInstanceState) {
        // Subclasses overriding init should call super to keep the status bar setup.
        setupTransparentStatusBar();
    }

    protected void attachPresenter() {
        if (presenter != null) {
            presenter.attach(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // A layout id of 0 skips setContentView, so a subclass can set its content itself, for
        // example in preInit before binding.
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
        preInit(savedInstanceState);
        // Binding must follow setContentView and preInit so that ButterKnife finds the views it
        // injects.
        mUnBinder = ButterKnife.bind(this);
        init(savedInstanceState);
        // Runs last, so the presenter receives a view whose fields are already bound.
        attachPresenter();
    }

    protected abstract int getLayoutId();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mUnBinder != null) {
            mUnBinder.unbind();
        }
        if (presenter != null) {
            presenter.detach();
        }
    }

    @Override
    public Resources getResources() {
        // Runs on every getResources call, so the default configuration is written back into the
        // shared Resources each time resources are fetched.
        Resources resources = super.getResources();
        //防止由于系统字体大小调整导致页面加载时候字体过大
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    /**
     * Returns true when the stored isLogin flag is set. Otherwise it opens the login screen and
     * returns false so the caller can stop.
     */
    public boolean checkLogin() {
        if (!AppContext.getPrefBoolean("isLogin", false)) {
            launchActivity(LoginRegActivity.class);
            return false;
        }
        return true;
    }
}
