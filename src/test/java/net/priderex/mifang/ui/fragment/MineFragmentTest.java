/*
 * Tests the Mine tab of a signed-in member against the stub server. openMine builds MainActivity,
 * opens the tab and waits for the profile to arrive, and gridItem taps one grid cell and returns
 * the intent it started. The first test seeds an avatar image and checks the profile fields, every
 * grid cell and the two panels. The second makes the server issue a new token so the next profile
 * load ends the local session and opens login.
 */
package net.priderex.mifang.ui.fragment;

import static net.priderex.mifang.ui.fragment.CommunityFragmentTest.fragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.TransitionDrawable;
import android.widget.GridView;

import java.io.ByteArrayOutputStream;

import net.priderex.mifang.BaseAppTest;
import net.priderex.mifang.R;
import net.priderex.mifang.app.AppContext;
import net.priderex.mifang.ui.activity.common.LoginRegActivity;
import net.priderex.mifang.ui.activity.common.MainActivity;
import net.priderex.mifang.ui.activity.common.WebActivity;
import net.priderex.mifang.ui.activity.mine.MyCommunityActivity;
import net.priderex.mifang.ui.activity.mine.SettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The Mine tab's profile, its grid and its two panels. */
public class MineFragmentTest extends BaseAppTest {

    /** The main screen with the Mine tab open and the profile in (log in first). */
    public static MainActivity openMine() throws Exception {
        // Waits until the user name has text, which shows the profile request has answered;
        // without a login first the tab would start login instead and the wait would not end.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_mine).performClick();
        waitUntil(() -> fragment(main.getSupportFragmentManager(), MineFragment.class).tv_user_name.length() > 0);
        return main;
    }

    /** Taps the grid's item and gives the activity it started, if any. */
    public static Intent gridItem(MainActivity main, int position) {
        GridView grid = main.findViewById(R.id.grid_view);
        // Taps with a freshly built view for the cell; started returns null when nothing was
        // started, as cell 1 shows.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, 0);
        return started(main);
    }

    @Test
    public void showsProfileAndOpensGridAndPanels() throws Exception {
        // An 80 by 80 PNG is stored on the stub server as head1.png, and member 1's head_img is
        // set to its server path without the scheme.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        server.uploads.images.put("head1.png", png.toByteArray());
        server.accounts.member(1).put("head_img", server.address().substring("http://".length()) + "/img/head1.png"); // as addPic stores it
        login(1);
        MainActivity main = openMine();
        MineFragment mine = fragment(main.getSupportFragmentManager(), MineFragment.class);
        // The wait ends once the placeholder has been swapped for a TransitionDrawable, that is,
        // once the avatar download has arrived.
        waitUntil(() -> mine.iv_head.getDrawable() instanceof TransitionDrawable); // the placeholder fades to the avatar
        assertEquals("温州老王", mine.tv_user_name.getText().toString());
        assertEquals("92", mine.tv_score.getText().toString());
        assertEquals("325001", mine.tvId.getText().toString());

        String web = "http://203.0.113.10/personalCenter/";
        assertEquals(web + "groupRecord", gridItem(main, 0).getStringExtra("url"));
        // Cell 1 starts nothing and only shows a toast.
        assertNull(gridItem(main, 1));
        assertEquals("即将开放", ShadowToast.getTextOfLatestToast());
        assertEquals(web + "browseRecord", gridItem(main, 2).getStringExtra("url"));
        assertEquals(MyCommunityActivity.class.getName(), gridItem(main, 3).getComponent().getClassName());
        assertEquals(web + "calculator", gridItem(main, 4).getStringExtra("url"));
        assertEquals(SettingActivity.class.getName(), gridItem(main, 5).getComponent().getClassName());
        // The points and coupon panels each open a web screen on a fixed page under the same
        // personal-center base.
        mine.llIntegration.performClick();
        assertEquals(web + "pointPage1", started(main).getStringExtra("url"));
        waitUntil(() -> true); // ButterKnife takes one click per frame
        mine.llDiscount.performClick();
        Intent coupon = started(main);
        assertEquals(WebActivity.class.getName(), coupon.getComponent().getClassName());
        assertEquals(web + "couponPage", coupon.getStringExtra("url"));
    }

    @Test
    public void loginElsewhereEndsTheSessionAndOpensLogin() throws Exception {
        login(1);
        MainActivity main = openMine();
        // Issuing a new token makes the stored one stale, so the next Mine load gets a stale-token
        // answer. The app then clears the session: empty token, member id 0, login started and the
        // Mine tab hidden.
        server.accounts.issueToken(1); // the member logs in on another device
        main.findViewById(R.id.ll_home_page).performClick();
        waitUntil(() -> true);
        main.findViewById(R.id.ll_mine).performClick();
        waitUntil(() -> !AppContext.getPrefBoolean("isLogin", true));
        assertEquals("多地登录", ShadowToast.getTextOfLatestToast());
        assertEquals("", AppContext.getPrefString("token", null));
        assertEquals("0", AppContext.getPrefString("memberId", null));
        assertEquals(LoginRegActivity.class.getName(), started(main).getComponent().getClassName());
        assertFalse(fragment(main.getSupportFragmentManager(), MineFragment.class).isVisible());
    }
}
