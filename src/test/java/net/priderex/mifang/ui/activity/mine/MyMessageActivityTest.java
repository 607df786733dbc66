/*
 * Drives the my-messages screens end to end against the stub server: the message icon on the home
 * page, the login it needs, the two-row summary list, the system notice list with its paging, the
 * secretary list grouped by send, and the message detail with an inline image. Each test starts
 * from a fresh MainActivity and moves on by clicking and taking the screen each click started, so
 * screens are reached only by the paths a user takes. The helpers myMessages and secretary also
 * wait for the first server reply, so callers can read rows at once. server.store is edited in
 * place to stage data between steps.
 */
package net.priderex.mifang.ui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.io.ByteArrayOutputStream;

import net.priderex.mifang.BaseAppTest;
import net.priderex.mifang.R;
import net.priderex.mifang.ui.activity.common.LoginRegActivity;
import net.priderex.mifang.ui.activity.common.MainActivity;
import net.priderex.mifang.util.CommonUtils;
import net.priderex.mifang.util.DeviceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** My messages, from the home page's message icon: system notices, the secretary, a message. */
public class MyMessageActivityTest extends BaseAppTest {

    /** My messages, opened as the home page's message icon opens it, once its titles are in. */
    private static MyMessageActivity myMessages() throws Exception {
        // Callers log in first. When logged out, the icon opens LoginRegActivity instead, as the
        // first test shows.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.img_msg).performClick();
        MyMessageActivity activity = next(main, MyMessageActivity.class);
        // Row 0's content is the latest notice title, which comes from the server. An empty
        // content means the reply is not in yet, and callers reading rows right away would see
        // blanks.
        waitUntil(() -> text(row(activity.lv, 0), R.id.tv_content).length() > 0);
        return activity;
    }

    private static View row(ListView list, int position) {
        // Builds a fresh row with no view to recycle, so it reflects the adapter's data at the
        // time of the call. Clicks on it reach the handler the adapter sets on that row.
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void myMessagesNeedLoginAndShowBothLatestTitles() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // This click happens while logged out, so the icon must lead to the login screen rather
        // than the message list.
        main.findViewById(R.id.img_msg).performClick();
        next(main, LoginRegActivity.class);

        login(1);
        MyMessageActivity activity = myMessages();
        assertEquals("我的消息", activity.tvTitle.getText().toString());
        // There are exactly two rows: system notices first, then the secretary, each showing its
        // latest title.
        assertEquals(2, activity.lv.getAdapter().getCount());
        assertEquals("系统通知", text(row(activity.lv, 0), R.id.tv_title));
        assertEquals("清明假期安排", text(row(activity.lv, 0), R.id.tv_content));
        assertEquals("米房小秘书", text(row(activity.lv, 1), R.id.tv_title));
        assertEquals("春季新盘速览", text(row(activity.lv, 1), R.id.tv_content));
        // Row 0 opens the system notice list and row 1 the secretary list. Both are started from
        // the same my-messages activity.
        row(activity.lv, 0).performClick();
        next(activity, SystemMessageActivity.class);
        row(activity.lv, 1).performClick();
        next(activity, SecretaryMessageActivity.class);
    }

    @Test
    public void systemNoticesPageByPage() throws Exception {
        login(1);
        MyMessageActivity messages = myMessages();
        row(messages.lv, 0).performClick();
        SystemMessageActivity activity = next(messages, SystemMessageActivity.class);
        BaseAdapter rows = rows(activity.lv);
        // The first page holds 10 of the 12 stored notices, and the newest, id 12, comes first.
        waitUntil(() -> rows.getCount() == 10);
        View first = rows.getView(0, null, activity.lv);
        assertEquals("清明假期安排", text(first, R.id.tv_title));
        // the text arrives percent-encoded
        assertEquals("清明假期客服照常在线，祝您假期愉快！", text(first, R.id.tv_content));
        // The time is the stored timestamp of notice 12 run through CommonUtils.formatTimestamp,
        // so the test does not fix a format.
        assertEquals(CommonUtils.formatTimestamp(server.store.find("notices", "id", 12).getLongValue("time")),
                text(first, R.id.tv_time));
        // Page 2 brings the remaining 2 notices: 10 + 2 = 12 rows, with the oldest at index 11.
        loadMore(activity.lv);
        waitUntil(() -> rows.getCount() == 12);
        assertEquals("欢迎使用米房", text(rows.getView(11, null, activity.lv), R.id.tv_title));

        // a first page short of 10 ends paging at once, and says so
        server.store.table("notices").subList(3, 12).clear();
        // A fresh SystemMessageActivity is opened from the same my-messages list. The earlier one
        // still holds its 12 rows.
        row(messages.lv, 0).performClick();
        SystemMessageActivity few = next(messages, SystemMessageActivity.class);
        waitUntil(() -> rows(few.lv).getCount() == 3);
        assertEquals("没有更多系统消息了", ShadowToast.getTextOfLatestToast());
    }

    /** The secretary's messages, opened from my messages, once page 1 is in: ten sends, three of them batches of two. */
    private static SecretaryMessageActivity secretary() throws Exception {
        // Needs a logged-in member, since myMessages reaches the list only then.
        MyMessageActivity messages = myMessages();
        row(messages.lv, 1).performClick();
        SecretaryMessageActivity activity = next(messages, SecretaryMessageActivity.class);
        // Seven single sends and three sends of two make 7 + 3 × 2 = 13 rows on page 1.
        waitUntil(() -> rows(activity.lv).getCount() == 13);
        return activity;
    }

    @Test
    public void secretaryMessagesByBatch() throws Exception {
        login(1);
        SecretaryMessageActivity activity = secretary();
        BaseAdapter rows = rows(activity.lv);
        View first = rows.getView(0, null, activity.lv);
        // Row 0 opens a batch, so it carries that send's time.
        assertEquals("2018-03-20 09:30", text(first, R.id.tv_time));
        assertEquals("春季新盘速览", text(first, R.id.tv_title));
        assertEquals("春季新盘速览，小秘书为你整理。", text(first, R.id.tv_summary));
        View second = rows.getView(1, null, activity.lv);
        // Row 1 is in the same batch as row 0, so its time is hidden with GONE. Row 2 starts the
        // next send and shows its own time.
        assertEquals(View.GONE, second.findViewById(R.id.tv_time).getVisibility());
        assertEquals("春季二手房精选", text(second, R.id.tv_title));
        assertEquals("2018-03-18 15:00", text(rows.getView(2, null, activity.lv), R.id.tv_time));
        loadMore(activity.lv);
        // Page 2 adds two rows, 13 + 2 = 15. Since it is the last page, the toast says there are
        // no more messages.
        waitUntil(() -> rows.getCount() == 15);
        assertEquals("米房小秘书来了", text(rows.getView(14, null, activity.lv), R.id.tv_title));
        assertEquals("已无更多消息", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void messageDetailFitsItsImagesToTheScreen() throws Exception {
        // A 200 × 100 bitmap gives a 2 : 1 image, so the fitted height must be half the fitted
        // width.
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        server.uploads.images.put("plan.png", png.toByteArray());
        // Message 15 is row 1 of the list. Its body gets a CRLF line break and an img tag pointing
        // at the stub server's upload store.
        server.store.find("secretary_news", "news_id", 15).put("context", "户型图：\r\n<img src='" + server.address() + "/img/plan.png'/>");
        login(1);
        SecretaryMessageActivity list = secretary();
        rows(list.lv).getView(1, null, list.lv).findViewById(R.id.ll_root).performClick();
        MessageDetailActivity activity = next(list, MessageDetailActivity.class);
        // The span can appear before its image loads, so the wait also needs the drawable's bounds
        // to have a nonzero width.
        waitUntil(() -> images(activity).length == 1 && images(activity)[0].getDrawable().getBounds().width() > 0);
        assertEquals("消息详情", activity.tvTitle.getText().toString());
        // The \r\n in the body shows as a single \n.
        assertTrue(activity.tvContent.getText().toString().startsWith("户型图：\n"));
        Rect bounds = images(activity)[0].getDrawable().getBounds();
        // The image spans the screen width less 20 dp, within 1 px for rounding.
        assertEquals(DeviceUtils.getScreenWidth() - DeviceUtils.dpToPx(20), bounds.width(), 1);
        assertEquals(bounds.width() / 2, bounds.height(), 1);
        // Opening the detail is counted on the server record, whose views field then reads 36.
        assertEquals(36, server.store.find("secretary_news", "news_id", 15).getIntValue("views"));

        // a message deleted meanwhile
        server.store.table("secretary_news").remove(server.store.find("secretary_news", "news_id", 14));
        // Message 14 is row 0, and it is removed after the list loaded, so the server no longer
        // has this row's detail.
        rows(list.lv).getView(0, null, list.lv).findViewById(R.id.ll_root).performClick();
        MessageDetailActivity gone = next(list, MessageDetailActivity.class);
        // The failed load shows the busy-server toast and leaves the content empty.
        waitUntil(() -> "服务器繁忙，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, gone.tvContent.length());
    }

    private static ImageSpan[] images(MessageDetailActivity activity) {
        CharSequence text = activity.tvContent.getText();
        // Text that is not Spanned yields an empty array, so a wait on it reads false instead of
        // failing on a cast.
        return text instanceof Spanned ? ((Spanned) text).getSpans(0, text.length(), ImageSpan.class) : new ImageSpan[0];
    }
}
