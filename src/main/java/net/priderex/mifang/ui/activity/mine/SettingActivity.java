/*
 * Settings screen. init shows the title, asks the presenter for the cache size and fills in the
 * phone number stored in preferences. Each row either opens another screen, shows a fixed "即将开放"
 * toast or calls the presenter, and cache clearing first asks for confirmation. The presenter
 * reports back through showCacheSize and showLoggedOut, and the latter notifies other screens
 * through EventBus and then closes this one.
 */
package net.priderex.mifang.ui.activity.mine;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import net.priderex.mifang.R;
import net.priderex.mifang.app.AppContext;
import net.priderex.mifang.base.ui.BaseActivity;
import net.priderex.mifang.contract.InputContract;
import net.priderex.mifang.marker.MainToHomeEvent;
import net.priderex.mifang.presenter.SettingPresenter;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述     ：设置界面
 */

public class SettingActivity extends BaseActivity<SettingPresenter> implements InputContract.InputView{
    @BindView(R.id.img_left)
    ImageView imgLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.l_layout_head)
    LinearLayout lLayoutHead;

    @BindView(R.id.tv_cache)
    TextView tvCache;
    @BindView(R.id.tv_phone)
    TextView tvPhone;

    @Override
    public BaseActivity getActivity() {
        return this;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        tvTitle.setText(R.string.setting);
        presenter = new SettingPresenter(this);
        // The result arrives later through showCacheSize, which writes it into tvCache.
        presenter.loadCacheSize();
       // Shows an empty string when no "phone" preference is stored.
       tvPhone.setText(AppContext.getPrefString("phone", ""));
    }

    @OnClick(R.id.r_layout_push_setting)
    public void pushSetting(){
        // Only a toast; no other work is done.
        AppContext.showToast("即将开放");
    }
    @OnClick(R.id.r_layout_change_phone)
    public void changePhone(){
        // Opens the phone-change screen without passing any extras.
        launchActivity(ResetPhoneActivity.class);
    }
    @OnClick(R.id.r_layout_change_psw)
    public void changePassword(){
         launchActivity(ResetPasswordActivity.class);
    }


    /**
     * Each tap builds and shows a new dialog.
     */
    @OnClick(R.id.r_layout_remove_cache)
    public void removeCache(){
        // presenter.clearCache() runs only from the 确定 listener. The other choice has no
        // listener, so it does no work.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确定清理缓存？");
        builder.setNegativeButton("取消",null);
        builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The presenter is created in init, so this listener relies on init having
                        // run first.
                        presenter.clearCache();
                    }
                });
        builder.show();
    }

    @OnClick(R.id.r_layout_share_link)
    public void shareLink(){
        AppContext.showToast("即将开放");
    }
    @OnClick(R.id.r_layout_about_us)
    public void aboutUs(){
        launchActivity(AboutUsActivity.class);
    }
    @OnClick(R.id.r_layout_score)
    public void toScore(){
        AppContext.showToast("即将开放");
    }
    @OnClick(R.id.r_layout_logout)
    public void logout(){
        // The screen stays open until the presenter calls showLoggedOut.
        presenter.logout();
    }

    @OnClick(R.id.img_left)
    public void back(){
        // Goes through onBackPressed, so any back handling in the activity chain applies, unlike
        // the message screens, whose button calls finish directly.
        onBackPressed();
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void showCacheSize(String size) {
        // The size string is shown exactly as the presenter formats it.
        tvCache.setText(size);
    }

    @Override
    public void showLoggedOut() {
        // The EventBus call with a new MainToHomeEvent comes before finish(), so it runs while the screen
        // still exists.
        EventBus.getDefault().post(new MainToHomeEvent());
        finish();
    }

    /**
     * The header layout is handed to BaseActivity as the status-bar view.
     */
    @Override
    protected View getStatusBarView() {
        return lLayoutHead;
    }
}
