/*
 * Tests of a board, TemplateActivity, opened with a templateId extra: its header, sticky and post
 * rows, its featured-posts fragment, the all-sticky-posts screen, and writing a post in
 * PostMessageActivity. Rows are read through the shared rows and text helpers, and taps are
 * checked by the intent they start rather than by running the target screen. The writing test
 * follows the whole path: the login gate, title and body checks, picking a picture through an
 * activity result, the stored post and uploaded image on the stub server, and the board showing
 * the new post once it is restarted. The last test opens two boards at once and checks that each
 * keeps its own paging.
 */
package net.priderex.mifang.ui.activity.community;

import static net.priderex.mifang.ui.fragment.CommunityFragmentTest.fragment;
import static net.priderex.mifang.ui.fragment.CommunityFragmentTest.waitFrames;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.nio.file.Files;

import net.priderex.mifang.BaseAppTest;
import net.priderex.mifang.R;
import net.priderex.mifang.ui.activity.common.LoginRegActivity;
import net.priderex.mifang.ui.activity.common.PictureViewActivity;
import net.priderex.mifang.ui.fragment.CreamPostsFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** A board and writing a post in it. */
public class TemplateActivityTest extends BaseAppTest {

    /** As a board tile or grid item builds it. */
    private static ActivityController<TemplateActivity> openBoard(String templateId) {
        // setup() runs the activity up to resumed; returning the controller lets tests pause, stop
        // and restart the board later.
        return Robolectric.buildActivity(TemplateActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                TemplateActivity.class).putExtra("templateId", templateId)).setup();
    }

    @Test
    public void boardHeaderStickyPostsAndMore() throws Exception {
        // Board 1 has 15 posts, so the list holds a header row, a sticky row and 10 posts, 1 + 1 +
        // 10 = 12, and load-more adds the last 5 to make 17.
        ActivityController<TemplateActivity> controller = openBoard("1");
        TemplateActivity board = controller.get();
        ListView lv = board.findViewById(R.id.lv);
        BaseAdapter rows = rows(lv);
        waitUntil(() -> rows.getCount() == 12);
        assertEquals("官方助手", text(board.findViewById(R.id.l_layout_head), R.id.tv_title));
        View header = rows.getView(0, null, lv);
        assertEquals("帖数：15", text(header, R.id.tv_count));
        // The join button is INVISIBLE rather than GONE on this board, so it still keeps its space
        // in the header.
        assertEquals(View.INVISIBLE, header.findViewById(R.id.tv_join).getVisibility());
        View sticky = rows.getView(1, null, lv);
        assertEquals("社区论坛使用须知", text(sticky, R.id.tv_title1));
        assertEquals("二手房挂牌指南", text(sticky, R.id.tv_title3));
        // Tapping the second sticky slot opens post 2.
        sticky.findViewById(R.id.rl_stick2).performClick();
        assertEquals("2", started(board).getStringExtra("postId"));
        View post = rows.getView(11, null, lv);
        assertEquals("违建举报渠道", text(post, R.id.tv_title));
        assertEquals("小米", text(post, R.id.tv_name));
        // Tapping a post row opens it by postId; the last row on the first page is post 10.
        post.findViewById(R.id.ll_root).performClick();
        assertEquals("10", started(board).getStringExtra("postId"));

        loadMore(lv);
        waitUntil(() -> rows.getCount() == 17);
        assertEquals("版主招募公告", text(rows.getView(16, null, lv), R.id.tv_title));
        // The end toast shows on the load that brings the final page.
        assertEquals("已无更多帖子", ShadowToast.getTextOfLatestToast());

        // the featured tab
        click(board.findViewById(R.id.ll_excellent_posts));
        // The featured fragment is added after the tab click, so the test waits until the fragment
        // manager holds it.
        waitUntil(() -> fragment(board.getSupportFragmentManager(), CreamPostsFragment.class) != null);
        ListView cream = fragment(board.getSupportFragmentManager(), CreamPostsFragment.class).getView().findViewById(R.id.lv);
        BaseAdapter creamRows = rows(cream);
        // The featured list has 11 posts: 10 on the first page, one on load-more, and a pull back
        // to 10 shows that refresh replaces the rows.
        waitUntil(() -> creamRows.getCount() == 10);
        assertEquals("公积金贷款办理攻略", text(creamRows.getView(0, null, cream), R.id.tv_title));
        loadMore(cream);
        waitUntil(() -> creamRows.getCount() == 11);
        pull(cream);
        waitUntil(() -> creamRows.getCount() == 10);

        // all sticky posts
        sticky.findViewById(R.id.tv_all_up).performClick();
        // The all-sticky-posts intent carries the board's templateId so that the screen lists this
        // board's sticky posts.
        Intent all = shadowOf(board).getNextStartedActivity();
        assertEquals("1", all.getStringExtra("templateId"));
        // The screen is built straight from the captured intent, as the system would start it.
        AllStickyPostsActivity stickies = Robolectric.buildActivity(AllStickyPostsActivity.class, all).setup().get();
        ListView stickyList = stickies.findViewById(R.id.lv);
        BaseAdapter stickyRows = rows(stickyList);
        waitUntil(() -> stickyRows.getCount() == 10);
        assertEquals("看板置顶帖", text(stickies.getWindow().getDecorView(), R.id.tv_title));
        // another board's sticky posts open over it and are left
        AllStickyPostsActivity other = Robolectric.buildActivity(AllStickyPostsActivity.class, new Intent(all).putExtra("templateId", "2")).setup().get();
        // Only the other screen's first load is awaited; the first screen's list is then paged,
        // showing its paging is untouched by the second instance.
        waitUntil(() -> other.loading.getVisibility() == View.GONE);
        loadMore(stickyList);
        // Board 1 has 11 sticky posts: load-more adds one row, and a pull returns to 10.
        waitUntil(() -> stickyRows.getCount() == 11);
        assertEquals("业主大会召开流程", text(stickyRows.getView(10, null, stickyList), R.id.tv_title));
        pull(stickyList);
        waitUntil(() -> stickyRows.getCount() == 10);
        stickyRows.getView(0, null, stickyList).findViewById(R.id.ll_root).performClick();
        // A sticky row opens its post by postId, here post 1.
        assertEquals("1", started(stickies).getStringExtra("postId"));
        // the user leaves the board: it no longer takes new-post events
        controller.pause().stop();
    }

    @Test
    public void writePostWithPicture() throws Exception {
        ActivityController<TemplateActivity> controller = openBoard("1");
        TemplateActivity board = controller.get();
        // Logged out, the post button leads to LoginRegActivity instead of the editor.
        click(board.findViewById(R.id.tv_post));
        assertEquals(LoginRegActivity.class.getName(),
                shadowOf(board).getNextStartedActivity().getComponent().getClassName());
        login(1);
        click(board.findViewById(R.id.tv_post));
        // After login the same button opens the editor; its intent is captured and used to build
        // the editor below.
        Intent write = shadowOf(board).getNextStartedActivity();
        // The board is stopped as it would be while the editor covers it; it is restarted at the
        // end to check the reload.
        controller.pause().stop();
        ActivityController<PostMessageActivity> editing = Robolectric.buildActivity(PostMessageActivity.class, write).setup();
        PostMessageActivity editor = editing.get();

        EditText title = editor.findViewById(R.id.et_title);
        // An empty title is refused first.
        click(editor.findViewById(R.id.tv_post));
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        // The title is 21 characters, twice ten plus one, which is one over the limit the toast
        // reports.
        title.setText("一二三四五六七八九十一二三四五六七八九十一");
        click(editor.findViewById(R.id.tv_post));
        assertEquals("标题不超过20字", ShadowToast.getTextOfLatestToast());
        title.setText("客厅验收记录");
        click(editor.findViewById(R.id.tv_post));
        // The body check's toast is awaited instead of asserted at once, unlike the title checks.
        waitUntil(() -> "内容不能为空".equals(ShadowToast.getTextOfLatestToast()));

        // a picture from the gallery, between two lines of text
        ViewGroup body = (ViewGroup) ((ViewGroup) editor.findViewById(R.id.rte_content)).getChildAt(0);
        ((EditText) body.getChildAt(0)).setText("验收要带卷尺。");
        ((EditText) body.getChildAt(0)).setSelection(7);
        // the body's text field has taken the focus, after which the screen lays out on every
        // layout and the looper never goes idle: the camera button's handler is called as its click does
        editor.choosePicture();
        // The picture request is only recorded by Robolectric, so the test answers it itself
        // below.
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The picture is written to the app's files directory so a file Uri to it can be returned.
        File picture = new File(editor.getFilesDir(), "room.png");
        // The bytes come from the Base64 constant; flags 0 means Base64.DEFAULT.
        byte[] png = Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==", 0);
        Files.write(picture.toPath(), png);
        // The result is delivered as a gallery pick would return it, with the file's Uri as data.
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Inserting the picture after the cursor splits the body into the first text, the picture
        // and a new text field, so there are 3 children.
        assertEquals(3, body.getChildCount());
        ((EditText) body.getChildAt(2)).setText("这是客厅。");
        // the new text field took the focus: the screen now lays out on every layout
        editor.findViewById(R.id.tv_post).performClick();
        // The editor finishing is the sign that publishing has completed.
        waitFrames(editor::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // The editor is destroyed so that only the restarted board stays active.
        editing.pause().stop().destroy();

        // The new post is found on the server by its title.
        JSONObject post = server.store.find("posts", "title", "客厅验收记录");
        assertEquals(1, post.getIntValue("member_id"));
        // The regex takes the src value of the img tag; (?s) lets the dots match across the CRLF
        // line breaks in the stored body.
        String url = post.getString("context").replaceAll("(?s).*src='([^']+)'.*", "$1");
        // The image host is read from a system property, so the expected prefix follows the test
        // setup.
        assertTrue(url.startsWith("http://" + System.getProperty("mifang.image.domain")));
        // The body is stored as each block followed by CRLF, with the picture written as an img
        // tag whose src is in single quotes.
        assertEquals("验收要带卷尺。\r\n<img src='" + url + "'/>\r\n这是客厅。\r\n", post.getString("context"));
        // The upload store is keyed by the last path segment of the URL, and it holds exactly the
        // bytes that were picked.
        assertArrayEquals(png, server.uploads.images.get(url.substring(url.lastIndexOf('/') + 1)));

        // back on the board, the list shows the new post first
        controller.restart().resume();
        ListView lv = board.findViewById(R.id.lv);
        BaseAdapter rows = rows(lv);
        waitUntil(() -> text(rows.getView(2, null, lv), R.id.tv_title).equals("客厅验收记录"));
        View row = rows.getView(2, null, lv);
        // A post whose body has a picture shows its first thumbnail.
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_content1).getVisibility());
        row.findViewById(R.id.iv_content1).performClick();
        Intent viewer = shadowOf(board).getNextStartedActivity();
        assertEquals(PictureViewActivity.class.getName(), viewer.getComponent().getClassName());
        // Tapping the thumbnail passes the picture's URL to PictureViewActivity.
        assertEquals(url, viewer.getStringExtra("url"));
    }

    @Test
    public void twoOpenBoardsEachPageTheirOwnLists() throws Exception {
        // The first board's full list and featured list each hold their first page before the
        // second board opens.
        TemplateActivity first = openBoard("1").get();
        ListView all = first.findViewById(R.id.lv);
        waitUntil(() -> rows(all).getCount() == 12);
        click(first.findViewById(R.id.ll_excellent_posts));
        waitUntil(() -> fragment(first.getSupportFragmentManager(), CreamPostsFragment.class) != null);
        ListView cream = fragment(first.getSupportFragmentManager(), CreamPostsFragment.class).getView().findViewById(R.id.lv);
        waitUntil(() -> rows(cream).getCount() == 10);
        // a second board opens over it; both its lists are one page
        TemplateActivity second = openBoard("2").get();
        waitUntil(() -> second.findViewById(R.id.loading).getVisibility() == View.GONE);
        click(second.findViewById(R.id.ll_excellent_posts));
        waitUntil(() -> fragment(second.getSupportFragmentManager(), CreamPostsFragment.class) != null
                && fragment(second.getSupportFragmentManager(), CreamPostsFragment.class).getView().findViewById(R.id.loading).getVisibility() == View.GONE);
        // Waiting for any growth and then asserting the exact count shows that each list of the
        // first board appended exactly its own next page: 12 to 17, and 10 to 11.
        loadMore(all);
        waitUntil(() -> rows(all).getCount() > 12);
        assertEquals(17, rows(all).getCount());
        loadMore(cream);
        waitUntil(() -> rows(cream).getCount() > 10);
        assertEquals(11, rows(cream).getCount());
    }
}
