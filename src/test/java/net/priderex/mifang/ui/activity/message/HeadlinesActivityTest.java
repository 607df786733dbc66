/*
 * Tests of HeadlinesActivity's four tabs, reached from MainActivity in two ways: through the
 * JavaScript bridge on the home page's WebView, and through push extras in MainActivity's own
 * intent. tabList reaches through the pager adapter to a tab fragment's XListView and waits for
 * its first page, and titles joins the row titles so a whole list can be compared at once. The
 * tests then page with loadMore, reload with pull after adding a row to the stub server's store,
 * and check that a refresh that fails still stops the header spinner.
 */
package net.priderex.mifang.ui.activity.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Method;

import net.priderex.mifang.BaseAppTest;
import net.priderex.mifang.R;
import net.priderex.mifang.ui.activity.common.MainActivity;
import net.priderex.mifang.ui.activity.common.WebActivity;
import net.priderex.mifang.widget.XListView.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import static org.junit.Assert.assertTrue;

/** The four headline tabs, from the home page's bridge and the main screen's push extras. */
public class HeadlinesActivityTest extends BaseAppTest {

    /** The list of tab 0..3, once its first page is in. */
    public static XListView tabList(HeadlinesActivity activity, int tab) throws Exception {
        // getItem on the pager adapter gives the tab's HeadlinesFragment, whose list field is read
        // directly.
        XListView list = ((HeadlinesFragment) ((HeadlinesPagerAdapter) activity.viewPagerHeadline.getAdapter()).getItem(tab)).lsHeadlines;
        // The list's own adapter also counts its header and footer, so a count above 2 means at
        // least one headline row is in.
        waitUntil(() -> list.getAdapter().getCount() > 2);
        return list;
    }

    /** The title of each row. */
    public static String titles(XListView list) {
        StringBuilder titles = new StringBuilder();
        BaseAdapter rows = rows(list);
        for (int i = 0; i < rows.getCount(); i++) {
            // Titles are joined with commas and no separator before the first, so a single-row
            // list gives just its title.
            titles.append(i == 0 ? "" : ",").append(text(rows.getView(i, null, list), R.id.tv_headlines_title));
        }
        return titles.toString();
    }

    @Test
    public void homePageOpensTheTabOfItsHeadlineThenPagesAndRefreshes() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The bridge is the object the WebView registered under the name "Android", fetched
        // through Robolectric's WebView shadow.
        Object bridge = shadowOf((WebView) main.findViewById(R.id.web_view)).getJavascriptInterface("Android");
        Method showHeadlines = bridge.getClass().getMethod("showHeadlines", int.class, int.class);
        // setAccessible lets the reflective call through whatever the visibility of the bridge's
        // class is.
        showHeadlines.setAccessible(true);
        showHeadlines.invoke(bridge, 6, 16);
        // The bridge call starts HeadlinesActivity from the main screen, and next builds the
        // screen that was started.
        HeadlinesActivity activity = next(main, HeadlinesActivity.class);
        // the viewpoint tab, the headline the page named first, ahead of a newer one
        assertEquals(2, activity.viewPagerHeadline.getCurrentItem());
        // The viewpoint tab's indicator is shown because that tab is current.
        assertEquals(View.VISIBLE, activity.imgViewpoint.getVisibility());
        assertEquals("买新房还是买二手房,刚需购房者该不该等一等", titles(tabList(activity, 2)));

        // The hotspot button moves the pager to tab 0 and hides the viewpoint indicator.
        activity.btnHotspot.performClick();
        assertEquals(0, activity.viewPagerHeadline.getCurrentItem());
        assertEquals(View.INVISIBLE, activity.imgViewpoint.getVisibility());
        XListView hotspot = tabList(activity, 0);
        BaseAdapter rows = rows(hotspot);
        waitUntil(() -> rows.getCount() == 10);
        View first = rows.getView(0, null, hotspot);
        assertEquals("温州楼市三月成交量回升", text(first, R.id.tv_headlines_title));
        assertEquals("米房编辑部", text(first, R.id.tv_publisher));
        // The row shows the headline's browse count as plain text.
        assertEquals("108", text(first, R.id.tv_browse_times));
        // the second page is the last: load-more turns off
        loadMore(hotspot);
        waitUntil(() -> rows.getCount() == 12);
        assertEquals("老小区加装电梯试点", text(rows.getView(11, null, hotspot), R.id.tv_headlines_title));
        ListAdapter all = hotspot.getAdapter();
        // The last adapter item is the footer; once the last page is in, its first child has no
        // click listener, so tapping it loads nothing.
        assertFalse(((ViewGroup) all.getView(all.getCount() - 1, null, hotspot)).getChildAt(0).hasOnClickListeners());

        // a headline published meanwhile: pulling down reloads page 1
        JSONObject fresh = (JSONObject) server.store.find("headlines", "news_id", 1).clone();
        fresh.put("title", "刚发布的头条");
        fresh.put("create_time", System.currentTimeMillis());
        server.store.insert("headlines", "news_id", fresh);
        pull(hotspot);
        // The pull reloads page 1, so the list is back to 10 rows with the new headline first.
        waitUntil(() -> rows.getCount() == 10 && "刚发布的头条".equals(text(rows.getView(0, null, hotspot), R.id.tv_headlines_title)));
        // Row 1 is now the original headline 1, pushed down one place, and its detail button opens
        // WebActivity with a URL carrying newsId=1.
        rows.getView(1, null, hotspot).findViewById(R.id.btn_detail).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("http://203.0.113.10/message/headMessageDetail?newsId=1", detail.getStringExtra("url"));
    }

    @Test
    public void mainScreenPushExtrasOpenTheirTab() throws Exception {
        // The push extras give a type plus a target status and id, all as strings.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("type", "1").putExtra("target_status", "5").putExtra("target_id", "14");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, push).setup().get();
        HeadlinesActivity activity = next(main, HeadlinesActivity.class);
        // These extras open tab 1.
        assertEquals(1, activity.viewPagerHeadline.getCurrentItem());
        assertEquals("温州南站周边配套升级,五马街商圈改造启动", titles(tabList(activity, 1)));
        // handled once: the extras are spent
        assertEquals("", main.getIntent().getStringExtra("type"));
        // a push without its targets opens the first tab
        push = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("type", "1");
        // With no target extras, the push still opens HeadlinesActivity but at tab 0.
        main = Robolectric.buildActivity(MainActivity.class, push).setup().get();
        assertEquals(0, next(main, HeadlinesActivity.class).viewPagerHeadline.getCurrentItem());
    }

    @Test
    public void aRefreshTheServerFailsStopsSpinning() throws Throwable {
        // The activity is opened directly, and tab 0's first page must be in before the refresh is
        // tried.
        XListView hotspot = tabList(open(HeadlinesActivity.class), 0);
        View spinner = hotspot.findViewById(R.id.header_progressbar);
        serverDown(() -> {
            pull(hotspot);
            // The header spinner shows as soon as the pull starts; waiting for it to hide while
            // the server is down shows that a failed refresh ends the spinning.
            assertTrue(spinner.isShown());
            waitUntil(() -> !spinner.isShown());
        });
    }
}
