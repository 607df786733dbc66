/*
 * Robolectric tests of the web screens and what their pages can reach. They cover the
 * Authorization header and the host whitelist, the "Android" bridge's navigation and session
 * methods, the share dialog, MapActivity's search markers, PictureViewActivity and
 * ServiceActivity's message sending. The helpers js, loaded, checkWhitelist, session and
 * authorization are public and static so other test classes can use them. js calls bridge methods
 * by reflection and idles the main looper, so anything the method posted has run before the caller
 * asserts. The tests share the server's store, uploads and accounts from BaseAppTest, and change
 * the session through login, AppContext preferences or SessionReset.
 */
package net.priderex.mifang.ui.activity.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps2d.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import net.priderex.mifang.BaseAppTest;
import net.priderex.mifang.R;
import net.priderex.mifang.app.AppContext;
import net.priderex.mifang.base.ui.BaseActivity;
import net.priderex.mifang.ui.activity.appraise.AppraisalActivity;
import net.priderex.mifang.ui.activity.appraise.CommentAppraiseActivity;
import net.priderex.mifang.ui.activity.community.TemplateActivity;
import net.priderex.mifang.ui.activity.mine.MyMessageActivity;
import net.priderex.mifang.ui.fragment.CommunityFragment;
import net.priderex.mifang.ui.fragment.HomeFragment;
import net.priderex.mifang.ui.fragment.IntentFragment;
import net.priderex.mifang.util.SessionReset;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The online service, the web pages and their bridge, the share sheet, the map and the picture viewer. */
public class WebActivityTest extends BaseAppTest {

    /** Calls the page's "Android" bridge as the page does: only the methods it lets JavaScript see. */
    public static Object js(WebView webView, String name, Object... args) throws Exception {
        // If no object was added under "Android", getClass below throws NullPointerException.
        Object bridge = shadowOf(webView).getJavascriptInterface("Android");
        // getMethods lists public methods, inherited ones included. The first annotated one with
        // the name is used, so overloads are not told apart and the args must fit the one found.
        for (Method method : bridge.getClass().getMethods()) {
            if (method.getName().equals(name) && method.isAnnotationPresent(JavascriptInterface.class)) {
                method.setAccessible(true);
                // invoke unboxes the arguments, so the Integer 7 given for toEvaluateUi reaches an
                // int parameter.
                Object result = method.invoke(bridge, args);
                // Idling runs whatever the method posted to the main looper, such as a started
                // activity or a toast, before the result is checked.
                shadowOf(Looper.getMainLooper()).idle();
                return result;
            }
        }
        throw new AssertionError("no bridge method " + name);
    }

    /** The address the web view loads once its 100 ms delay has passed. */
    public static String loaded(WebView webView) {
        // Idling 100 ms advances the looper clock past the delay. A load delayed by more than that
        // would leave the last loaded URL unset.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return shadowOf(webView).getLastLoadedUrl();
    }

    /** The whitelist: the site passes, any other address (a page on this phone too) gets an empty answer. */
    public static void checkWhitelist(WebView webView) {
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // Scheme and host are compared without case: the upper-case address still passes, and a
        // null response lets the WebView load it normally.
        assertNull(client.shouldInterceptRequest(webView, "HTTP://203.0.113.10/js/app.js"));
        // The test server's own address is not the site, so it gets the empty response even though
        // it serves images.
        assertNotNull(client.shouldInterceptRequest(webView, server.address() + "/img/a.png"));
        assertNotNull(client.shouldInterceptRequest(webView, "https://tracker.example.com/t.js"));
    }

    private static WebActivity page(Activity from) {
        Intent intent = new Intent(from, WebActivity.class).putExtra("url", "http://203.0.113.10/room/8");
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        loaded(web.webView);
        return web;
    }

    /** The stored session: token, login flag and member id. */
    public static String session() {
        // The parts are joined with "|", so a logged-out session reads "|false|0": empty token,
        // false flag, member "0".
        return AppContext.getPrefString("token", null) + "|" + AppContext.getPrefBoolean("isLogin", true) + "|" + AppContext.getPrefString("memberId", null);
    }

    public static String authorization(WebView webView) {
        // Null when the last load was sent without extra headers.
        return shadowOf(webView).getLastAdditionalHttpHeaders().get("Authorization");
    }

    /** The bridge methods both web screens declare. */
    private void checkCommonBridge(Class<? extends BaseActivity> type) throws Exception {
        // The main screen is built first, so the tab methods below have a screen whose shown
        // fragment can be checked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent intent = new Intent(main, type).putExtra("url", "http://203.0.113.10/room/8");
        BaseActivity web = Robolectric.buildActivity(type, intent).setup().get();
        WebView view = web.findViewById(R.id.web_view);
        // Without a session getToken answers an empty string, not null. checkLogin answers false
        // and also opens the login screen, checked just after.
        assertEquals("", js(view, "getToken"));
        assertEquals(false, js(view, "checkLogin"));
        started(web, LoginRegActivity.class);
        // Without a session both methods also open the login screen.
        for (String method : new String[]{"toMessage", "toLogin"}) {
            js(view, method);
            started(web, LoginRegActivity.class);
        }
        String token = login(1);
        assertEquals(token, js(view, "getToken"));
        assertEquals(true, js(view, "checkLogin"));
        js(view, "toMessage");
        started(web, MyMessageActivity.class);
        // "温州市" is the default until a city is stored under "city".
        assertEquals("温州市", js(view, "getCity"));
        AppContext.putString("city", "杭州市");
        assertEquals("杭州市", js(view, "getCity"));
        // Template id "0" gets the toast and no screen, while "5" is passed on as the templateId
        // extra.
        js(view, "toTemplate", "0");
        assertEquals(web.getString(R.string.glpwktsqbk), ShadowToast.getTextOfLatestToast());
        js(view, "toTemplate", "5");
        assertEquals("5", started(web, TemplateActivity.class).getStringExtra("templateId"));
        js(view, "openMap");
        started(web, MapActivity.class);
        // the main screen's tabs
        js(view, "toIntent");
        // toIntent and toIndex start MainActivity again and switch the tab of the existing main
        // screen.
        assertTrue(started(web, MainActivity.class) != null && shown(main) instanceof IntentFragment);
        js(view, "toIndex");
        assertTrue(started(web, MainActivity.class) != null && shown(main) instanceof HomeFragment);
        js(view, "toCommunity");
        // toCommunity finishes the web screen instead, though it still switches the main screen's
        // tab.
        assertTrue(web.isFinishing());
        assertTrue(shown(main) instanceof CommunityFragment);
        // A second screen is built because the first has finished. toHome closes it without
        // finishing the main screen.
        WebView other = Robolectric.buildActivity(type, intent).setup().get().findViewById(R.id.web_view);
        js(other, "toHome");
        assertTrue(((Activity) other.getContext()).isFinishing());
        assertFalse(main.isFinishing());
        assertTrue(shown(main) instanceof HomeFragment);
        // logging out here
        js(view, "loginOut");
        assertEquals("|false|0", session());
        login(1);
        js(view, "clearUserStatus");
        assertEquals("|false|0", session());
    }

    @Test
    public void webPageFromItsUrlOrDeepLinkWithTheSessionAndItsBridge() throws Exception {
        String token = login(1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The deep link is resolved through the manifest's intent filters, and its url parameter,
        // a path, is made absolute against the site.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("mifang://web?url=/member/coupon"));
        ActivityInfo target = main.getPackageManager().resolveActivity(link, 0).activityInfo;
        link.setClassName(target.packageName, target.name);
        WebActivity web = Robolectric.buildActivity(WebActivity.class, link).setup().get();
        assertEquals("http://203.0.113.10/member/coupon", loaded(web.webView));
        // The stored token goes out as the Authorization header of the page load.
        assertEquals(token, authorization(web.webView));
        checkWhitelist(web.webView);
        // links load in place with the session; tel: links are left alone
        WebViewClient client = shadowOf(web.webView).getWebViewClient();
        // Site links return true and are loaded by the view itself with the header. tel: links
        // also return true but load nothing, as the last URL shows.
        assertTrue(client.shouldOverrideUrlLoading(web.webView, "http://203.0.113.10/saveRoomCouponList"));
        assertTrue(client.shouldOverrideUrlLoading(web.webView, "tel:13900000000"));
        assertEquals("http://203.0.113.10/saveRoomCouponList", shadowOf(web.webView).getLastLoadedUrl());
        assertEquals(token, authorization(web.webView));

        // the page's number opens in the dialer, where the user places the call
        js(web.webView, "call", "13912345678");
        // ACTION_DIAL only fills in the dialer, so the page cannot place a call itself.
        Intent call = started(web);
        assertEquals(Intent.ACTION_DIAL + " tel:13912345678", call.getAction() + " " + call.getDataString());
        js(web.webView, "toEvaluateUi", 7);
        // The int passed in reaches the new screen as the roomId extra.
        assertEquals(7, started(web, AppraisalActivity.class).getIntExtra("roomId", 0));
        js(web.webView, "toCommentEvaluateUi", 7);
        assertEquals(7, started(web, CommentAppraiseActivity.class).getIntExtra("roomId", 0));
        js(web.webView, "goToEnlist", "/enlist/room/7");
        // goToEnlist opens a new web screen on the path made absolute.
        assertEquals("http://203.0.113.10/enlist/room/7", started(web, WebActivity.class).getStringExtra("url"));
        // back: the page's history first; the coupon list goes back in it too
        shadowOf(web.webView).setCanGoBack(true);
        js(web.webView, "back");
        js(web.webView, "enlistGoBack");
        // With history available, both back and enlistGoBack go back in the page: 2 goBack calls,
        // and the screen stays open.
        assertEquals(2, shadowOf(web.webView).getGoBackInvocations());
        assertFalse(web.isFinishing());
        shadowOf(web.webView).setCanGoBack(false);
        js(web.webView, "back");
        // Without history, back finishes the screen.
        assertTrue(web.isFinishing());

        WebActivity other = page(main);
        js(other.webView, "enlistGoBack");
        // On a fresh page with no history, enlistGoBack finishes the screen as well.
        assertTrue(other.isFinishing());
        other = page(main);
        js(other.webView, "closeWindow");
        assertTrue(other.isFinishing());
        other = page(main);
        // The hardware back key finishes a page that has no history.
        other.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(other.isFinishing());
        // With the session cleared, toCommentEvaluateUi opens the login screen instead of the
        // form.
        SessionReset.reset();
        js(page(main).webView, "toCommentEvaluateUi", 7);
        started(main, LoginRegActivity.class);
    }

    @Test
    public void webPageBridgeReachesLoginMessagesTemplatesMapAndTabs() throws Exception {
        checkCommonBridge(WebActivity.class);
    }

    @Test
    public void listPageOpensEveryLinkInAWebPageAndHasTheSameBridge() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The search box opens the list page, whose address carries the stored city.
        main.findViewById(R.id.tv_search).performClick();
        WebListActivity list = next(main, WebListActivity.class);
        assertEquals("http://203.0.113.10/sift?city=温州市", loaded(list.webView));
        checkWhitelist(list.webView);
        // Every link on the list page opens in a new WebActivity instead of loading in place.
        assertTrue(shadowOf(list.webView).getWebViewClient().shouldOverrideUrlLoading(list.webView, "http://203.0.113.10/room/8"));
        assertEquals("http://203.0.113.10/room/8", started(list, WebActivity.class).getStringExtra("url"));
        // its call opens the dialer on the company's number whatever the page passes
        js(list.webView, "call", "13912345678");
        Intent call = started(list);
        assertEquals(Intent.ACTION_DIAL + " tel:13000000000", call.getAction() + " " + call.getDataString());
        shadowOf(list.webView).setCanGoBack(true);
        js(list.webView, "back");
        assertEquals(1, shadowOf(list.webView).getGoBackInvocations());
        shadowOf(list.webView).setCanGoBack(false);
        js(list.webView, "back");
        assertTrue(list.isFinishing());
        // Finishing on back starts no other screen.
        assertNull(started(list));

        // The list screen must then pass the same bridge checks as WebActivity.
        checkCommonBridge(WebListActivity.class);
    }

    private static void share(WebActivity web, int button) throws Exception {
        // Every call opens the dialog again. The dialog must close after a button click whether or
        // not sharing worked.
        js(web.webView, "share", "http://203.0.113.10/room/8", "鹿城江景房", "三室两厅，近地铁", "http://203.0.113.10/i.png");
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void shareSheetSendsToInstalledAppsTellsWhatIsMissingAndCopiesTheLink() throws Exception {
        WebActivity web = page(Robolectric.buildActivity(MainActivity.class).setup().get());
        int[] buttons = {R.id.btn_share_wechat, R.id.btn_share_wechat_moment, R.id.btn_share_qq, R.id.btn_share_qq_zone, R.id.btn_share_sina};
        // Two buttons belong to each of the first two apps, so their messages repeat.
        String[] missing = {"您还未安装微信", "您还未安装微信", "您还未安装QQ", "您还未安装QQ", "您还未安装新浪微博"};
        for (int i = 0; i < buttons.length; i++) {
            share(web, buttons[i]);
            assertEquals(missing[i], ShadowToast.getTextOfLatestToast());
        }
        install("com.tencent.mm");
        int toasts = ShadowToast.shownToastCount();
        share(web, R.id.btn_share_wechat);
        // With that app installed, sharing to it shows no toast. The count is compared because the
        // latest toast text is still the old one.
        assertEquals(toasts, ShadowToast.shownToastCount());

        share(web, R.id.btn_share_copy_link);
        ClipboardManager clipboard = (ClipboardManager) web.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copying puts the page link itself on the clipboard.
        assertEquals("http://203.0.113.10/room/8", clipboard.getText().toString());
        assertEquals("已复制至剪贴板", ShadowToast.getTextOfLatestToast());
        // Weibo is there but takes no share
        install("com.sina.weibo");
        // With checkActivities on, starting an activity that nothing resolves fails. The app is
        // installed but still cannot take the share, so the failure toast shows.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        share(web, R.id.btn_share_sina);
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mapOpensWithMarkersOfThePlacesTheSearchFound() throws Exception {
        WebActivity web = page(Robolectric.buildActivity(MainActivity.class).setup().get());
        js(web.webView, "openMap");
        MapActivity map = next(web, MapActivity.class);
        assertEquals(map.getString(R.string.wz), map.tvTitle.getText().toString());
        AMap aMap = map.mMapView.getMap();
        assertFalse(aMap.getUiSettings().isZoomControlsEnabled());
        // Zoom buttons are off and the camera zoom is 17.
        assertEquals(17f, aMap.getCameraPosition().zoom, 0);
        // AMap's search service can't be reached from here: its answer is handed to the search's
        // listener as the SDK hands it over
        Constructor<?> listener = Class.forName(MapActivity.class.getName() + "$1").getDeclaredConstructor(MapActivity.class);
        listener.setAccessible(true);
        PoiSearch.OnPoiSearchListener search = (PoiSearch.OnPoiSearchListener) listener.newInstance(map);
        PoiSearch.Query query = new PoiSearch.Query("Example Road 1, Sample City", "", "");
        search.onPoiSearched(PoiResult.createPagedResult(query, null, null, null, 10, 1, new ArrayList<>(Arrays.asList(
                new PoiItem("p1", new LatLonPoint(28.0001, 120.6502), "米房", ""),
                new PoiItem("p2", new LatLonPoint(28.0003, 120.6505), "米房停车场", "")))), 1000);
        // One marker per item found, 2 here, and the camera moves to the first item's point.
        assertEquals(2, aMap.getMapScreenMarkers().size());
        assertEquals(28.0001, aMap.getCameraPosition().target.latitude, 1e-5);
        assertEquals(120.6502, aMap.getCameraPosition().target.longitude, 1e-5);
        // nothing found: no marker, and the map stays where it is
        search.onPoiSearched(PoiResult.createPagedResult(query, null, null, null, 10, 0, new ArrayList<>()), 1000);
        assertEquals(2, aMap.getMapScreenMarkers().size());
        assertEquals(28.0001, aMap.getCameraPosition().target.latitude, 1e-5);
        // the search failed (unknown host, as here): no result comes, the map stays as it is
        search.onPoiSearched(null, 1804);
        // A null result with a failure code adds no marker and changes nothing.
        assertEquals(2, aMap.getMapScreenMarkers().size());
    }

    @Test
    public void pictureShowsItsAddressAndATapClosesIt() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 40 by 30 PNG is served as room.png, and the screen loads it from the url extra.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        server.uploads.images.put("room.png", png.toByteArray());
        Application app = RuntimeEnvironment.getApplication();
        // as the post and answer lists build it
        Intent intent = new Intent(app, PictureViewActivity.class).putExtra("url", server.address() + "/img/room.png");
        PictureViewActivity activity = Robolectric.buildActivity(PictureViewActivity.class, intent).setup().get();
        // The picture loads asynchronously, so the drawable exists only once the download is done.
        waitUntil(() -> activity.iv.getDrawable() != null);
        activity.iv.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sentMessagesAreStoredThenTheLogReloadsAndTheInputClears() throws Exception {
        String token = login(1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The more button's dialog holds the online service entry.
        main.findViewById(R.id.img_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_inline_custom).performClick();
        ServiceActivity service = next(main, ServiceActivity.class);
        assertEquals(service.getString(R.string.zxkf), service.tvTitle.getText().toString());
        assertEquals("http://203.0.113.10/message/onlineMessageRecord", loaded(service.webView));
        assertEquals(token, authorization(service.webView));
        checkWhitelist(service.webView);
        // links of the site keep the session, others don't get it
        WebViewClient client = shadowOf(service.webView).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(service.webView, "http://203.0.113.10/message/onlineMessageRecord?page=2"));
        assertEquals(token, authorization(service.webView));
        assertTrue(client.shouldOverrideUrlLoading(service.webView, "https://example.com/help"));
        assertEquals("https://example.com/help", shadowOf(service.webView).getLastLoadedUrl());
        // A null header map means the outside link was loaded without headers, so the token does
        // not leave the site.
        assertEquals(null, shadowOf(service.webView).getLastAdditionalHttpHeaders());

        service.etReply.setText("  ");
        // IME_ACTION_SEND triggers a send as the keyboard's send key does, and two spaces count as
        // empty.
        service.etReply.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());
        // Counting from the current size keeps the check independent of the fixture rows.
        int before = server.store.table("online_messages").size();
        String[] sent = {"请问周末可以看房吗？", "好的，谢谢"};
        for (int i = 0; i < sent.length; i++) {
            service.etReply.setText(sent[i]);
            service.etReply.onEditorAction(EditorInfo.IME_ACTION_SEND);
            // The input is cleared once the server stores the message, so each wait marks one
            // finished send. On failure the text stays, as the next test relies on.
            waitUntil(() -> service.etReply.getText().length() == 0);
            // Each stored message reloads the log once: 1 after the first, 2 after the second.
            assertEquals(i + 1, shadowOf(service.webView).getReloadInvocations());
        }
        JSONArray rows = server.store.table("online_messages");
        assertEquals(before + 2, rows.size());
        JSONObject last = rows.getJSONObject(rows.size() - 1);
        // The last row is member 1's and is marked as not from the service.
        assertEquals("1 false 好的，谢谢", last.getString("member_id") + " " + last.getBoolean("from_service") + " " + last.getString("context"));
    }

    @Test
    public void aMessageTheServerFailedCanBeSentAgain() throws Throwable {
        login(1);
        ServiceActivity service = open(ServiceActivity.class);
        service.etReply.setText("请问周末可以看房吗？");
        serverDown(() -> {
            service.etReply.onEditorAction(EditorInfo.IME_ACTION_SEND);
            waitUntil(() -> "服务器繁忙，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        });
        // The text is still in the field after the failure, so the same message is sent again
        // without retyping.
        service.etReply.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitUntil(() -> service.etReply.getText().length() == 0);
        JSONArray rows = server.store.table("online_messages");
        // The last stored row is the resent message, which shows the failed attempt stored nothing
        // after it.
        assertEquals("请问周末可以看房吗？", rows.getJSONObject(rows.size() - 1).getString("context"));
    }
}
