/*
 * Home container activity with four bottom tabs, each backed by a fragment that is created on
 * first use and then hidden or shown in one frame. init starts the version check through
 * SplashPresenter, resolves the tab colours, requests runtime permissions and shows the home tab.
 * onResume checks login and acts on push extras carried in the intent. The intention and mine tabs
 * open LoginRegActivity instead when the stored "isLogin" flag is false. Other screens switch tabs
 * by posting sticky EventBus events, which this activity receives from its registration in onStart
 * until it unregisters in onDestroy.
 */
package net.priderex.mifang.ui.activity.common;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.tbruyelle.rxpermissions.RxPermissions;

import net.priderex.mifang.R;
import net.priderex.mifang.app.ActivityStack;
import net.priderex.mifang.app.AppContext;
import net.priderex.mifang.base.ui.BaseActivity;
import net.priderex.mifang.marker.MainToCommunityEvent;
import net.priderex.mifang.marker.MainToHomeEvent;
import net.priderex.mifang.marker.MainToIntentEvent;
import net.priderex.mifang.contract.UpdateContract;
import net.priderex.mifang.presenter.SplashPresenter;
import net.priderex.mifang.util.DoubleClickExit;
import net.priderex.mifang.util.Logger;
import net.priderex.mifang.ui.activity.message.HeadlinesActivity;
import net.priderex.mifang.ui.fragment.CommunityFragment;
import net.priderex.mifang.ui.fragment.HomeFragment;
import net.priderex.mifang.ui.fragment.IntentFragment;
import net.priderex.mifang.ui.fragment.MineFragment;
import net.priderex.mifang.widget.dialog.NewsDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;

public class MainActivity extends BaseActivity<SplashPresenter> implements UpdateContract.UpdateView {

  @BindView(R.id.iv_home_page)
  ImageView imgHomePage;

  @BindView(R.id.iv_intention)
  ImageView imgIntention;

  @BindView(R.id.iv_community)
  ImageView imgCommunity;

  @BindView(R.id.iv_mine)
  ImageView imgMine;

  @BindView(R.id.tv_home_page)
  TextView tvHomePage;

  @BindView(R.id.tv_intention)
  TextView tvIntention;

  @BindView(R.id.tv_community)
  TextView tvCommunity;

  @BindView(R.id.tv_mine)
  TextView tvMine;

  @BindView(R.id.ll_bottom_detail)
  LinearLayout lLayoutBottom;

  @BindView(R.id.frame_layout)
  FrameLayout frameLayout;

  @BindView(R.id.ll_home_page)
  LinearLayout lLayoutHomePage;

  @BindView(R.id.ll_intention)
  LinearLayout lLayoutIntention;

  @BindView(R.id.ll_community)
  LinearLayout lLayoutCommunity;

  @BindView(R.id.ll_mine)
  LinearLayout lLayoutMine;

  @BindView(R.id.v_point)
  View v_point;

  /**
   * Set to the home fragment in init; switchFragment hides it first, so no switch may run before
   * init.
   */
  private Fragment currentFragment;

  private HomeFragment homeFragment;
  private MineFragment mineFragment;
  private IntentFragment intentFragment;
  private CommunityFragment communityFragment;

  /**
   * Resolved once in init and used by resetTabs and the tab handlers, so both are 0 until init has
   * run.
   */
  private int grayColor;
  private int greenColor;

  /**
   * Created in init and used by onKeyDown for every key press.
   */
  private DoubleClickExit backKeyHandler;

  private void switchFragment(Fragment fragment) {
    if (currentFragment != fragment) {
      FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
      if (!fragment.isAdded()) {
        // commitAllowingStateLoss lets a switch go through after the activity has saved its state,
        // where commit() would throw; the change may then be lost if the activity is restored.
        fragmentTransaction.hide(currentFragment).add(R.id.frame_layout, fragment).commitAllowingStateLoss();
      } else {
        fragmentTransaction.hide(currentFragment).show(fragment).commitAllowingStateLoss();
      }
      currentFragment = fragment;
    }
  }

  /**
   * Puts all four tabs back to their normal icon and gray label; each tab handler calls this and
   * then highlights only its own tab.
   */
  private void resetTabs() {
      imgHomePage.setImageDrawable(getResources().getDrawable(R.drawable.home_normal));
      imgIntention.setImageDrawable(getResources().getDrawable(R.drawable.intention_normal));
      imgCommunity.setImageDrawable(getResources().getDrawable(R.drawable.community_normal));
      imgMine.setImageDrawable(getResources().getDrawable(R.drawable.mine_normal));
      tvHomePage.setTextColor(grayColor);
      tvIntention.setTextColor(grayColor);
      tvCommunity.setTextColor(grayColor);
      tvMine.setTextColor(grayColor);
  }


  @OnClick(R.id.ll_home_page)
  public void toHome() {
    resetTabs();
    imgHomePage.setImageDrawable(getResources().getDrawable(R.drawable.home_selected));
    tvHomePage.setTextColor(greenColor);
    if (homeFragment == null) {
      homeFragment = new HomeFragment();
    }
    switchFragment(homeFragment);
  }

  @OnClick(R.id.ll_intention)
  public void toIntention() {
    // Without the stored login flag the tabs stay as they were and the login screen opens instead.
    if (AppContext.getPrefBoolean("isLogin", false)) {
      resetTabs();
      imgIntention.setImageDrawable(getResources().getDrawable(R.drawable.intention_selected));
      tvIntention.setTextColor(greenColor);
      if (intentFragment == null) {
        intentFragment = new IntentFragment();
      }
      switchFragment(intentFragment);
      // Runs on every tap, including when this tab is already showing and switchFragment does
      // nothing.
      intentFragment.reloadPage();
    } else {
      launchActivity(LoginRegActivity.class);
    }
  }

  @OnClick(R.id.ll_community)
  public void toCommunity() {
    resetTabs();
    imgCommunity.setImageDrawable(getResources().getDrawable(R.drawable.community_selected));
    tvCommunity.setTextColor(greenColor);
    if (communityFragment == null) {
      communityFragment = new CommunityFragment();
    }
    switchFragment(communityFragment);
  }

  @OnClick(R.id.ll_mine)
  public void toMine() {
    if (AppContext.getPrefBoolean("isLogin", false)) {
      resetTabs();
      imgMine.setImageDrawable(getResources().getDrawable(R.drawable.mine_selected));
      tvMine.setTextColor(greenColor);
      if (mineFragment == null) {
        mineFragment = new MineFragment();
      }
      switchFragment(mineFragment);
    } else {
      launchActivity(LoginRegActivity.class);
    }
  }

  /**
   * Sticky subscription: a MainToHomeEvent posted before this activity registers is still delivered on
   * registration. It runs on the main thread because it touches views.
   */
  @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
  public void MainToHomeEvent(MainToHomeEvent event) {
    toHome();
  }

  /**
   * When logged in, toIntention has already reloaded the page, so it reloads twice; when not, the
   * login screen opens and an IntentFragment created earlier, if any, is still reloaded.
   */
  @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
  public void MainToIntentEvent(MainToIntentEvent event) {
    toIntention();
    if (intentFragment!=null) {
      intentFragment.reloadPage();
    }
  }

  /**
   * Posted by the web pages' toCommunity, which then close themselves.
   */
  @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
  public void MainToCommunityEvent(MainToCommunityEvent event) {
    toCommunity();
  }

  @Override
  public BaseActivity getActivity() {
    return this;
  }

  @Override
  public void showUpdate() {
    AlertDialog.Builder dialog = new AlertDialog.Builder(this);
    dialog.setMessage("大王，我们更新了，更新才有王者待遇呦！");
    dialog.setNegativeButton("取消", null);
    dialog.setPositiveButton("更新", new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
          try{
            // Opens the store page for this app's own package name; if no installed app handles
            // the market scheme, startActivity throws and the catch shows a toast instead.
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
          }catch (Exception e){
            Toast.makeText(MainActivity.this, "您的手机没有安装Android应用市场", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
          }
        }
    });
    dialog.show();
  }

  @Override
  protected void init(Bundle savedInstanceState) {
    super.init(savedInstanceState);
    // When the intent carries FLAG_ACTIVITY_BROUGHT_TO_FRONT, this instance finishes at once and
    // the return skips the rest of the setup.
    if((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
      finish();
      return;
    }
    // Created here before its calls below and before onResume uses it for checkLogin.
    presenter = new SplashPresenter(this);
    presenter.clearCacheOnVersionChange();
    presenter.checkVersion();
    ActivityStack.getInstance().finishAllExceptTop();
    backKeyHandler = new DoubleClickExit(this);
    grayColor = getResources().getColor(R.color.gray5);
    greenColor = getResources().getColor(R.color.green_home);
    // get permission
    new RxPermissions(this).request(Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CALL_PHONE, Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA)
            .subscribe(new Action1<Boolean>() {
              @Override
              public void call(Boolean granted) {
                if(granted) {
                }
              }
            });
    if (homeFragment == null) {
      homeFragment = new HomeFragment();
    }
    // Replace rather than add clears whatever is already in the frame, and currentFragment is set
    // to match so that the first tab switch hides the right fragment.
    getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, homeFragment).commitAllowingStateLoss();
    currentFragment = homeFragment;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_main;
  }

  @Override
  protected View getStatusBarView() {
    return null;
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Pairs with the check in onStart, so each instance registers and unregisters at most once.
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Every key, not only back, goes to backKeyHandler, and its return value is reported as
    // whether the event was consumed.
    return backKeyHandler.handleKeyDown(keyCode, event);
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // Replaces the stored intent so that onResume, which runs next, reads the new push extras
    // instead of the old ones.
    setIntent(intent);
  }

  @Override
  protected void onResume() {
    super.onResume();
    presenter.checkLogin();
    // Push extras work as follows. Type "0" opens "url" in WebActivity. Type "1" opens
    // HeadlinesActivity with the numeric "target_status" and "target_id"; missing or non-numeric
    // ones are left out. Type "3" shows "alert" in a dialog. Any other type is ignored.
    if (getIntent().getStringExtra("type") != null) {
      Logger.debug("MainActivity type", (getIntent().getStringExtra("type")==null)+"");
      if (getIntent().getStringExtra("type").equals("0")) {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("url", getIntent().getStringExtra("url"));
        startActivity(intent);
      } else if (getIntent().getStringExtra("type").equals("1")) {
        Intent intent = new Intent(this, HeadlinesActivity.class);
        try {
          // Both values are parsed inside one try, so a bad target_status also skips target_id,
          // while the activity starts either way.
          intent.putExtra("topType", Integer.valueOf(getIntent().getStringExtra("target_status")));
          intent.putExtra("topId", Integer.valueOf(getIntent().getStringExtra("target_id")));
        } catch (NumberFormatException e) {
          e.printStackTrace();
        }
        startActivity(intent);
      } else if (getIntent().getStringExtra("type").equals("3")) {
        NewsDialog dialog = new NewsDialog.NewsDialogBuilder(this).setContent(getIntent().getStringExtra("alert")).create();
        dialog.show();
      }
      // Setting type to an empty string keeps it non-null but matching none of the types, so a
      // later onResume does not open the same screen or dialog again.
      getIntent().putExtra("type", "");
    }

  }

  @Override
  protected void onStart() {
    super.onStart();
    // Registering delivers any pending sticky tab events; nothing here removes them, so a new
    // MainActivity instance gets the latest of each again when it registers.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
  }
}
