/*
 * Checks the push receiver's routing by broadcasting tapped notifications with JSON extras and
 * checking the activity each one starts. A notification with no type opens MainActivity, and an
 * unknown type opens nothing. Types 0 to 4 open, in order: a web page, headlines, system notices,
 * the main screen with a news dialog, and secretary messages. For the two message lists, it also
 * checks that a pushed older item doesn't cause duplicates after load more.
 */
package net.priderex.mifang.receiver;

import static net.priderex.mifang.ui.activity.message.HeadlinesActivityTest.tabList;
import static net.priderex.mifang.ui.activity.message.HeadlinesActivityTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import net.priderex.mifang.BaseAppTest;
import net.priderex.mifang.R;
import net.priderex.mifang.ui.activity.common.MainActivity;
import net.priderex.mifang.ui.activity.common.WebActivity;
import net.priderex.mifang.ui.activity.message.HeadlinesActivity;
import net.priderex.mifang.ui.activity.mine.SecretaryMessageActivity;
import net.priderex.mifang.ui.activity.mine.SystemMessageActivity;
import net.priderex.mifang.widget.dialog.NewsDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A tapped push notification opens the screen its type names. */
public class JPushReceiverTest extends BaseAppTest {

    /** Broadcasts a tapped notification as the push SDK does, and returns the activity it started (or null). */
    private static Intent push(String json) {
        Application app = RuntimeEnvironment.getApplication();
        // The action and the package category are those of the push SDK's own broadcasts, so the
        // app's receiver picks this one up.
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").addCategory(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, json));
        // Idling delivers the broadcast and runs the receiver's startActivity.
        shadowOf(Looper.getMainLooper()).idle();
        // The receiver starts activities from the application context, so the intent is read from
        // the application's shadow.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void eachTypeOpensItsScreen() throws Exception {
        // Empty JSON, with no type at all, opens the main screen.
        assertEquals(MainActivity.class.getName(), push("{}").getComponent().getClassName());
        // a type it does not know opens nothing
        assertNull(push("{\"type\":\"9\"}"));

        Intent web = push("{\"type\":\"0\",\"url\":\"http://203.0.113.10/activity/spring\"}");
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The pushed url is passed on unchanged as the url extra.
        assertEquals("http://203.0.113.10/activity/spring", web.getStringExtra("url"));

        // headlines: the tab of the pushed headline, with it first
        HeadlinesActivity headlines = Robolectric.buildActivity(HeadlinesActivity.class,
                push("{\"type\":\"1\",\"targetStatus\":\"7\",\"targetId\":\"18\"}")).setup().get();
        // The test expects targetStatus 7 to select the tab at position 3.
        assertEquals(3, ((ViewPager) headlines.findViewById(R.id.view_pager_headline)).getCurrentItem());
        assertEquals("搬家前要做的五件事,装修避坑指南", titles(tabList(headlines, 3)));

        // system notices, pushed an older one: newest first, and load more shows each notice once
        SystemMessageActivity notices = Robolectric.buildActivity(SystemMessageActivity.class,
                push("{\"type\":\"2\",\"targetId\":\"1\"}")).setup().get();
        BaseAdapter rows = rows(notices.findViewById(R.id.lv));
        // The first page gives 10 rows. Waiting covers the request's round trip to the server.
        waitUntil(() -> rows.getCount() == 10);
        assertEquals("清明假期安排", text(rows.getView(0, null, null), R.id.tv_title));
        loadMore(notices.findViewById(R.id.lv));
        // Load more adds 2 rows, for 12 in all. An extra copy of the pushed notice would change
        // this count.
        waitUntil(() -> rows.getCount() == 12);
        assertEquals("积分规则调整", text(rows.getView(9, null, null), R.id.tv_title));
        // The last row is the oldest notice, so the list stays newest-first across both pages.
        assertEquals("欢迎使用米房", text(rows.getView(11, null, null), R.id.tv_title));

        Intent alert = push("{\"type\":\"3\",\"alert\":\"米房三月看房团开始报名了\"}");
        // Type 3 opens MainActivity, which shows the alert text in a NewsDialog when it is
        // created.
        Robolectric.buildActivity(MainActivity.class, alert).setup();
        // The latest dialog shown in this test is the one MainActivity just opened.
        NewsDialog dialog = (NewsDialog) ShadowDialog.getLatestDialog();
        assertEquals("米房三月看房团开始报名了", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());

        // the secretary, pushed an older message: the same
        SecretaryMessageActivity secretary = Robolectric.buildActivity(SecretaryMessageActivity.class,
                push("{\"type\":\"4\",\"targetId\":\"1\"}")).setup().get();
        BaseAdapter messages = rows(secretary.findViewById(R.id.lv));
        // Unlike the notices, the first screen of secretary messages holds 13 rows.
        waitUntil(() -> messages.getCount() == 13);
        assertEquals("春季新盘速览", text(messages.getView(0, null, null), R.id.tv_title));
        loadMore(secretary.findViewById(R.id.lv));
        // Load more again adds 2 rows, for 15, ending with the oldest message.
        waitUntil(() -> messages.getCount() == 15);
        assertEquals("看房要带哪些东西", text(messages.getView(12, null, null), R.id.tv_title));
        assertEquals("米房小秘书来了", text(messages.getView(14, null, null), R.id.tv_title));
    }
}
