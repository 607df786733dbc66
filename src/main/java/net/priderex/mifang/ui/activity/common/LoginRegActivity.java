/*
 * Login and registration screen that keeps both forms as fragments in one frame and swaps between
 * them. init shows LoginFragment with replace and records it as current. Tapping the login or
 * registration tab toggles the matching indicator image and calls switchFragment, which adds each
 * fragment only the first time and afterwards just hides and shows it. The back icon closes the
 * screen.
 */
package net.priderex.mifang.ui.activity.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import net.priderex.mifang.R;
import net.priderex.mifang.base.ui.BaseActivity;
import net.priderex.mifang.ui.fragment.LoginFragment;
import net.priderex.mifang.ui.fragment.RegisterFragment;

public class LoginRegActivity extends BaseActivity {


  @BindView(R.id.img_login)
  ImageView imgLogin;

  @BindView(R.id.img_register)
  ImageView imgRegister;

  @BindView(R.id.l_layout_head)
  LinearLayout lLayoutHead;

  @BindView(R.id.r_layout_head)
  RelativeLayout rLayoutHead;

  @BindView(R.id.frame_layout)
  FrameLayout frameLayout;

  @BindView(R.id.l_layout_login)
  LinearLayout lLayoutLogin;

  @BindView(R.id.l_layout_register)
  LinearLayout lLayoutRegister;

  @BindView(R.id.img_left)
  ImageView imgLeft;

  /**
   * Must be non-null before switchFragment runs, because it is hidden first; init sets it to the
   * login fragment.
   */
  private Fragment currentFragment;

  private LoginFragment loginFragment;

  private RegisterFragment registerFragment;

  private void switchFragment(Fragment fragment) {
    // Tapping the tab that is already showing does nothing, because the fragment equals
    // currentFragment.
    if (currentFragment != fragment) {
      FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
      // A fragment that is not yet added is attached to the frame the first time; later switches
      // reuse the same instance. commit() here throws if it is called after the activity has saved
      // its state.
      if (!fragment.isAdded()) {
        fragmentTransaction.hide(currentFragment)//先隐藏掉当前fragment
                .add(R.id.frame_layout, fragment)
                .commit();
      } else {
        fragmentTransaction.hide(currentFragment)//先隐藏掉当前fragment
                .show(fragment)//显示新选的fragment
                .commit();
      }
      currentFragment = fragment;//改变当前的fragment为选择的fragment
    }
  }

  @OnClick(R.id.l_layout_login)
  public void toLogin() {
    imgRegister.setVisibility(View.INVISIBLE);
    imgLogin.setVisibility(View.VISIBLE);
    if (loginFragment == null) {
      loginFragment = new LoginFragment();
    }
    switchFragment(loginFragment);
  }

  @OnClick(R.id.l_layout_register)
  public void toRegister() {
    imgLogin.setVisibility(View.INVISIBLE);
    imgRegister.setVisibility(View.VISIBLE);
    if (registerFragment == null) {
      registerFragment = new RegisterFragment();
    }
    switchFragment(registerFragment);
  }

  @OnClick(R.id.img_left)
  public void back() {
    finish();
  }

  @Override
  protected void init(Bundle savedInstanceState) {
    super.init(savedInstanceState);
    if (loginFragment==null) {
      loginFragment = new LoginFragment();
    }
    getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, loginFragment).commit();
    currentFragment = loginFragment;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_login_reg;
  }

  /**
   * Returns the head layout as the status bar view that BaseActivity asks for.
   */
  @Override
  protected View getStatusBarView() {
    return lLayoutHead;
  }
}
