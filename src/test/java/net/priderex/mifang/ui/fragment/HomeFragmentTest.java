/*
 * Drives MainActivity under Robolectric to check the home tab and the intention tab. Covered are
 * the home tab's web page, its JavaScript bridge, location, city picking and the more menu. Each
 * test builds a fresh MainActivity and reads the fragment shown in its frame layout. It then acts
 * through view clicks, the WebView's shadowed clients and the bridge helpers taken from
 * WebActivityTest. Activities the app starts are caught with the inherited started helper, and
 * later screens are built from those captured intents. Session state lives in AppContext
 * preferences and in the static PageState.needReload, which setup clears before every test.
 */
package net.priderex.mifang.ui.fragment;

import static net.priderex.mifang.ui.activity.common.WebActivityTest.authorization;
import static net.priderex.mifang.ui.activity.common.WebActivityTest.checkWhitelist;
import static net.priderex.mifang.ui.activity.common.WebActivityTest.js;
import static net.priderex.mifang.ui.activity.common.WebActivityTest.loaded;
import static net.priderex.mifang.ui.activity.common.WebActivityTest.session;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;

import java.time.Duration;

import net.priderex.mifang.BaseAppTest;
import net.priderex.mifang.R;
import net.priderex.mifang.app.AppContext;
import net.priderex.mifang.ui.activity.common.LoginRegActivity;
import net.priderex.mifang.ui.activity.common.MainActivity;
import net.priderex.mifang.ui.activity.common.ServiceActivity;
import net.priderex.mifang.ui.activity.common.WebActivity;
import net.priderex.mifang.ui.activity.common.WebListActivity;
import net.priderex.mifang.ui.activity.home.CitySelectActivity;
import net.priderex.mifang.ui.activity.message.HeadlinesActivity;
import net.priderex.mifang.ui.activity.mine.MyMessageActivity;
import net.priderex.mifang.util.PageState;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * The home tab (its page and bridge, location, city, search, messages, the more
 * menu) and the intention tab.
 */
public class HomeFragmentTest extends BaseAppTest {

    /**
     * The activity built by the last home() call; tests read started intents and the fragment
     * manager from it after home() returns.
     */
    private MainActivity main;

    /** As in a new process: no reload of the home page pending from an earlier test's logout. */
    @Before
    public void noReloadPending() {
        // A static field keeps its value across tests in the same JVM, so a true left by an
        // earlier test would otherwise carry into this one and add reloads to the counts asserted
        // below.
        PageState.needReload = false;
    }

    /**
     * Builds MainActivity through create, start and resume and stores it in main. It returns the
     * fragment in the frame layout, which the cast requires to be the home tab on launch.
     */
    private HomeFragment home() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return (HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
    }

    @Test
    public void homePageLoadsWithItsBridgeOpensItsLinksAndRetriesAFailedLoad() throws Exception {
        // Signs in member 1 before the screen exists; the returned token is what the bridge's
        // isLogin must hand back.
        String token = login(1);
        HomeFragment home = home();
        assertEquals("http://203.0.113.10", loaded(home.webView));
        checkWhitelist(home.webView);
        // The client is fetched once and reused below, both for routing links and for the
        // page-finished callbacks.
        WebViewClient client = shadowOf(home.webView).getWebViewClient();
        // A sift link is taken over (true) and opens the list screen with the same URL, while a
        // room link on the same host opens the plain web screen instead.
        assertTrue(client.shouldOverrideUrlLoading(home.webView, "http://203.0.113.10/sift?area=3"));
        assertEquals("http://203.0.113.10/sift?area=3", started(main, WebListActivity.class).getStringExtra("url"));
        assertTrue(client.shouldOverrideUrlLoading(home.webView, "http://203.0.113.10/room/8"));
        assertEquals("http://203.0.113.10/room/8", started(main, WebActivity.class).getStringExtra("url"));

        // isLogin reads the stored token at call time, so once the token is blanked it returns an
        // empty string rather than the earlier value.
        assertEquals(token, js(home.webView, "isLogin"));
        assertEquals("温州市", js(home.webView, "getCity"));
        // The two numbers given to showHeadlines pass straight through as the topType and topId
        // extras.
        js(home.webView, "showHeadlines", 6, 16);
        Intent headlines = started(main, HeadlinesActivity.class);
        assertEquals(6, headlines.getIntExtra("topType", 0));
        assertEquals(16, headlines.getIntExtra("topId", 0));
        AppContext.putString("token", "");
        assertEquals("", js(home.webView, "isLogin"));

        // a page titled as an error shows the retry text, which reloads it
        shadowOf(home.webView).getWebChromeClient().onReceivedTitle(home.webView, "502 Error");
        // The error title only marks the load as failed; the WebView is hidden and the retry text
        // shown when the page finishes. Child 1 of the loading layout is that retry text.
        client.onPageFinished(home.webView, "http://203.0.113.10");
        assertEquals(View.GONE, home.webView.getVisibility());
        TextView retry = (TextView) home.loading.getChildAt(1);
        assertEquals("加载失败，点击重试", retry.getText().toString());
        retry.performClick();
        // One tap on the retry text reloads exactly once, and the finish that follows shows the
        // page again and hides the loading layout.
        assertEquals(1, shadowOf(home.webView).getReloadInvocations());
        client.onPageFinished(home.webView, "http://203.0.113.10");
        assertEquals(View.VISIBLE, home.webView.getVisibility());
        assertEquals(View.GONE, home.loading.getVisibility());
    }

    @Test
    public void locationFillsTheCityWhichSearchAndTheCitySelectionUse() throws Exception {
        // Before any fix arrives, the place label shows the city asserted here.
        HomeFragment home = home();
        assertEquals("温州市", home.tvPlace.getText().toString());
        // AMap's location SDK never reports under Robolectric: its fixes are handed over as it would
        AMapLocation failed = new AMapLocation("lbs");
        failed.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION);
        // A fix carrying an error code leaves the label unchanged. A fix with a city replaces the
        // label and saves it under the city preference, which search and the city screen then
        // read.
        home.locationListener.onLocationChanged(failed);
        assertEquals("温州市", home.tvPlace.getText().toString());
        AMapLocation fix = new AMapLocation("lbs");
        fix.setCity("杭州市");
        home.locationListener.onLocationChanged(fix);
        assertEquals("杭州市", home.tvPlace.getText().toString());
        assertEquals("杭州市", AppContext.getPrefString("city", null));

        click(home.tvSearch);
        // The search link adds the current city as its city query parameter, and the city screen
        // gets the same name as its param extra.
        assertEquals("http://203.0.113.10/sift?city=杭州市", started(main, WebListActivity.class).getStringExtra("url"));
        click(home.lLayoutPosition);
        assertEquals("杭州市", started(main, CitySelectActivity.class).getStringExtra("param"));
    }

    /**
     * Checks that a pick finished the city screen with result code 201 and returns the picked name
     * from its result intent. Each pick below is read through this.
     */
    private static String param(CitySelectActivity city) {
        assertTrue(city.isFinishing());
        assertEquals(201, shadowOf(city).getResultCode());
        return shadowOf(city).getResultIntent().getStringExtra("param");
    }

    @Test
    public void cityScreenListsSearchesAndPicksACityWhichReloadsTheHomePage() throws Exception {
        // The intent the app starts is captured so the city screen is built just as the app would
        // open it.
        click(home().lLayoutPosition);
        Intent pick = started(main, CitySelectActivity.class);
        CitySelectActivity city = Robolectric.buildActivity(CitySelectActivity.class, pick).setup().get();
        ListView all = city.findViewById(R.id.list_view);
        // The list has 3 rows before the 44 cities: row 0 shows the located city, row 1 holds the
        // hot-city grid, and city rows start at index 3.
        assertEquals(3 + 44, all.getAdapter().getCount());
        assertEquals("正在定位", text(all.getAdapter().getView(0, null, all), R.id.lng_city));
        GridView hot = all.getAdapter().getView(1, null, all).findViewById(R.id.recent_city);
        assertEquals(10, hot.getAdapter().getCount());
        View first = all.getAdapter().getView(3, null, all);
        assertEquals("安庆市 A", text(first, R.id.name) + " " + text(first, R.id.alpha));
        // Row 3 shows its letter label while row 4 hides its own.
        assertEquals(View.GONE, all.getAdapter().getView(4, null, all).findViewById(R.id.alpha).getVisibility());

        // the letter bar jumps to the letter's first city and shows the letter over the list
        View letters = city.findViewById(R.id.MyLetterListView01);
        long t = SystemClock.uptimeMillis();
        // The touch lands in the middle of slot 11 of 31 equal slots on the letter bar (11.5/31 of
        // its height). That slot is H, so after the main looper idles, H's first city sits at the
        // top of the list.
        letters.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, letters.getHeight() * 11.5f / 31, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("哈尔滨市", text(all.getChildAt(0), R.id.name));
        TextView overlay = null;
        // The overlay letter is added to the window manager directly rather than to the layout, so
        // it is found among the window manager's views; the last TextView seen is kept.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(city.getWindowManager())).getViews()) {
            overlay = view instanceof TextView ? (TextView) view : overlay;
        }
        assertEquals("H " + View.VISIBLE, overlay.getText() + " " + overlay.getVisibility());
        letters.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 0, 0));
        // Lifting the finger leads to the overlay being hidden after a delay; running the looper a
        // second ahead lets that hide happen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, overlay.getVisibility());

        // search by name or pinyin
        EditText search = city.findViewById(R.id.et_search);
        ListView results = city.findViewById(R.id.search_result);
        search.setText("州");
        // A Chinese character matches 11 city names, and a pinyin prefix matches a single city. An
        // unknown name shows the no-result view and hides the result list.
        assertEquals(11, results.getAdapter().getCount());
        search.setText("qu");
        assertEquals("1 衢州市", results.getAdapter().getCount() + " " + text(results.getAdapter().getView(0, null, results), R.id.name));
        search.setText("伦敦");
        assertEquals(View.VISIBLE, city.findViewById(R.id.tv_noresult).getVisibility());
        assertEquals(View.GONE, results.getVisibility());
        search.setText("杭");
        // Tapping a search result finishes the screen with that city. Clearing the search text
        // shows the full list again.
        results.performItemClick(null, 0, 0);
        assertEquals("杭州市", param(city));
        search.setText("");
        assertEquals(View.VISIBLE, all.getVisibility());

        // picks: a hot city, the located city once there is a fix, a city of the list
        hot.performItemClick(null, 2, 2);
        assertEquals("北京", param(city));
        AMapLocation fix = new AMapLocation("lbs");
        fix.setCity("宁波市");
        // The located row is filled by the city screen's own listener, and after a fix, tapping
        // its rl_city picks that city.
        city.myListener.onLocationChanged(fix);
        View located = all.getAdapter().getView(0, null, all);
        assertEquals("宁波市", text(located, R.id.lng_city));
        located.findViewById(R.id.rl_city).performClick();
        assertEquals("宁波市", param(city));
        all.performItemClick(null, 3, 3);
        assertEquals("安庆市", param(city));
        // Delivers the last pick to MainActivity as result 201. The home fragment then shows and
        // saves that city and reloads its page once.
        shadowOf(main).receiveResult(pick, 201, shadowOf(city).getResultIntent());
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
        assertEquals("安庆市", home.tvPlace.getText().toString());
        assertEquals("安庆市", AppContext.getPrefString("city", null));
        assertEquals(1, shadowOf(home.webView).getReloadInvocations());

        // opened again and left before a fix: it stops locating
        click(home.lLayoutPosition);
        // A second city screen is torn down before any fix arrives, and the wait polls until its
        // location client reports it is no longer started.
        ActivityController<CitySelectActivity> again = Robolectric.buildActivity(CitySelectActivity.class, started(main, CitySelectActivity.class)).setup();
        again.pause().stop().destroy();
        waitUntil(() -> !again.get().mLocationClient.isStarted());
    }

    @Test
    public void messagesAndOnlineServiceNeedLoginAndCallDialsMifang() throws Exception {
        HomeFragment home = home();
        // While signed out, both messages and online service lead to the login screen, and
        // choosing service also closes the more dialog. The call entry starts an ACTION_CALL
        // intent with a tel URI.
        click(home.imgMsg);
        started(main, LoginRegActivity.class);
        click(home.imgMore);
        Dialog more = ShadowDialog.getLatestDialog();
        click(more.findViewById(R.id.tv_inline_custom));
        started(main, LoginRegActivity.class);
        assertFalse(more.isShowing());
        click(home.imgMore);
        click(more.findViewById(R.id.tv_call_mifang));
        Intent call = started(main);
        assertEquals(Intent.ACTION_CALL + " tel:00000000000", call.getAction() + " " + call.getDataString());

        // Once signed in, the same buttons open the message list and the service screen instead.
        login(1);
        click(home.imgMsg);
        started(main, MyMessageActivity.class);
        click(home.imgMore);
        click(more.findViewById(R.id.tv_inline_custom));
        started(main, ServiceActivity.class);
    }

    @Test
    public void intentionPageCarriesTheSessionAndItsBridgeNavigates() throws Exception {
        String token = login(1);
        // the start's session check answers first, so that its answer can't land after the reset below
        AppContext.putBoolean("isLogin", false);
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        // Waits until the start's session check has set isLogin back to true before the tab is
        // opened.
        waitUntil(() -> AppContext.getPrefBoolean("isLogin", false));
        click(main.findViewById(R.id.ll_intention));
        // shown gives the fragment currently in the frame layout.
        IntentFragment intention = (IntentFragment) shown(main);
        assertEquals("http://203.0.113.10/member/intention", loaded(intention.webView));
        // The intention page is requested with the token as its authorization value.
        assertEquals(token, authorization(intention.webView));
        checkWhitelist(intention.webView);
        assertTrue(shadowOf(intention.webView).getWebViewClient().shouldOverrideUrlLoading(intention.webView, "http://203.0.113.10/room/8"));
        assertEquals("http://203.0.113.10/room/8", started(main, WebActivity.class).getStringExtra("url"));

        assertEquals(token, js(intention.webView, "isLogin"));
        // goToEnlist takes a path and opens the web screen on that path joined to the server's
        // base address.
        js(intention.webView, "goToEnlist", "/enlist/room/8");
        Intent enlist = started(main, WebActivity.class);
        assertEquals("http://203.0.113.10/enlist/room/8", enlist.getStringExtra("url"));
        // back calls goBack only when the WebView can go back; with no history it leaves the
        // WebView alone, so the two calls give exactly one goBack.
        shadowOf(intention.webView).setCanGoBack(true);
        js(intention.webView, "back");
        shadowOf(intention.webView).setCanGoBack(false);
        js(intention.webView, "back");
        assertEquals(1, shadowOf(intention.webView).getGoBackInvocations());
        // a failed load shows the retry text; back on the tab, the page reloads and shows
        shadowOf(intention.webView).getWebChromeClient().onReceivedTitle(intention.webView, "502 Error");
        WebViewClient client = shadowOf(intention.webView).getWebViewClient();
        // With the error title recorded, finishing the load hides the page; toIndex then switches
        // MainActivity to the home tab.
        client.onPageFinished(intention.webView, "http://203.0.113.10/member/intention");
        assertEquals(View.GONE, intention.webView.getVisibility());
        js(intention.webView, "toIndex");
        assertTrue(shown(main) instanceof HomeFragment);

        // Coming back to the intention tab reloads the failed page, and the next finish shows it.
        click(main.findViewById(R.id.ll_intention));
        assertTrue(shown(main) instanceof IntentFragment);
        client.onPageFinished(intention.webView, "http://203.0.113.10/member/intention");
        assertEquals(View.VISIBLE, intention.webView.getVisibility());
        // An enlist web screen is open when toHome runs: toHome finishes it, while MainActivity
        // stays open and switches to the home tab.
        Activity web = Robolectric.buildActivity(WebActivity.class, enlist).setup().get();
        js(intention.webView, "toHome");
        assertTrue(web.isFinishing());
        assertFalse(main.isFinishing());
        assertTrue(shown(main) instanceof HomeFragment);
        // clearUserStatus blanks the token, so isLogin returns empty and session() reports the
        // signed-out state asserted.
        js(intention.webView, "clearUserStatus");
        assertEquals("", js(intention.webView, "isLogin"));
        assertEquals("|false|0", session());
        // back in the app, the home page shown reloads signed out
        screen.pause().resume();
        assertEquals(1, shadowOf(((HomeFragment) shown(main)).webView).getReloadInvocations());
    }
}
