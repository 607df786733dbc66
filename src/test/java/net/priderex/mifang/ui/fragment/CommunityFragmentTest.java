/*
 * Covers the community tab. It tests the hot post list's paging, pull refresh and detail link, and
 * the boards page with its post counts, hot pager, board grid and a my-boards row shown only when
 * logged in. It also tests managing my boards in MyTemplateActivity. waitFrames steps the main
 * looper one task at a time while fake time moves, for waits where a scroll never lets the looper
 * idle. fragment finds a fragment by type to reach the tab's child fragments, and openCommunity
 * selects the tab and waits for the boards link to appear.
 */
package net.priderex.mifang.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.priderex.mifang.BaseAppTest;
import net.priderex.mifang.R;
import net.priderex.mifang.ui.activity.common.MainActivity;
import net.priderex.mifang.ui.activity.community.MyTemplateActivity;
import net.priderex.mifang.ui.activity.community.PostDetailActivity;
import net.priderex.mifang.ui.activity.community.TemplateActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

/** The community tab: hot posts, the boards and my boards. */
public class CommunityFragmentTest extends BaseAppTest {

    /**
     * Waits as 10 ms frames pass, running the main looper a task at a time: a scroll that reposts
     * itself each frame, or a layout listener that asks for a layout on every layout, never lets
     * it go idle.
     */
    public static void waitFrames(Callable<Boolean> condition) throws Exception {
        // The 10 s deadline uses wall time, while the looper's clock moves only by the fake 10 ms
        // steps.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            // Fails with "timed out" once the deadline passes. A condition that throws ends the
            // wait at once.
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            // Advancing the clock first makes callbacks and delayed posts due within this 10 ms
            // frame runnable.
            ShadowSystemClock.advanceBy(Duration.ofMillis(10));
            // Only one task runs, so a task that posts itself again cannot keep the loop from
            // rechecking the condition.
            shadowOf(Looper.getMainLooper()).runOneTask();
            // The 1 ms sleep leaves wall time for other threads between steps.
            Thread.sleep(1);
        }
    }

    public static <T extends Fragment> T fragment(FragmentManager manager, Class<T> type) {
        // Returns the first fragment of the type in the manager's list, or null if none. Fragments
        // nested in children are not searched.
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    private MainActivity openCommunity(ActivityController<MainActivity> controller) throws Exception {
        MainActivity main = controller.setup().get();
        main.findViewById(R.id.ll_community).performClick();
        // The tab's content is added after the click, so the wait lasts until the boards link
        // exists.
        waitUntil(() -> main.findViewById(R.id.ll_mi_home) != null);
        return main;
    }

    @Test
    public void hotPostsPageAndRefresh() throws Exception {
        MainActivity main = openCommunity(Robolectric.buildActivity(MainActivity.class));
        CommunityFragment community = fragment(main.getSupportFragmentManager(), CommunityFragment.class);
        // HotPostFragment lives in CommunityFragment's child manager and may be added after the
        // tab shows.
        waitUntil(() -> fragment(community.getChildFragmentManager(), HotPostFragment.class) != null);
        ListView lv = fragment(community.getChildFragmentManager(), HotPostFragment.class).getView().findViewById(R.id.lv);
        // More than two rows means the first page arrived; it holds exactly 10.
        waitUntil(() -> lv.getAdapter().getCount() > 2);
        BaseAdapter posts = rows(lv);
        assertEquals(10, posts.getCount());
        View first = posts.getView(0, null, lv);
        assertEquals("社区论坛使用须知", text(first, R.id.tv_title));
        assertEquals("温州老王", text(first, R.id.tv_name));
        assertEquals("12", text(first, R.id.tv_comment));

        loadMore(lv);
        // Page 2 holds one more post, 10 + 1 = 11. It is the last page, hence the toast.
        waitUntil(() -> posts.getCount() == 11);
        assertEquals("五马街附近停车难", text(posts.getView(10, null, lv), R.id.tv_title));
        assertEquals("已无更多帖子", ShadowToast.getTextOfLatestToast());

        pull(lv);
        // A pull reloads page 1, so the list drops back to 10 rows.
        waitUntil(() -> posts.getCount() == 10);
        // The row built before the refresh still opens post 1, whose id goes as the string extra
        // postId.
        first.findViewById(R.id.ll_root).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(PostDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("postId"));
    }

    @Test
    public void boardsFollowLoginAndRefresh() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        MainActivity main = openCommunity(controller);
        main.findViewById(R.id.ll_mi_home).performClick();
        // Waits on the first board's post count, which comes from the server.
        waitUntil(() -> text(main.getWindow().getDecorView(), R.id.tv_post1).equals("帖数：15"));
        View screen = main.getWindow().getDecorView();
        assertEquals("帖数：2", text(screen, R.id.tv_post2));
        assertEquals("帖数：0", text(screen, R.id.tv_post3));
        // logged out: no "my boards"
        assertEquals(View.GONE, main.findViewById(R.id.ll_my).getVisibility());
        ViewPager hot = main.findViewById(R.id.vp_hot);
        assertEquals(2, hot.getAdapter().getCount());
        // The hot pager has two pages and one indicator dot per page.
        assertEquals(2, ((ViewGroup) main.findViewById(R.id.points_hot)).getChildCount());
        GridView grid = main.findViewById(R.id.gv);
        assertEquals(8, grid.getAdapter().getCount());
        View board = grid.getAdapter().getView(0, null, grid);
        assertEquals("人数:2 帖数:2", text(board, R.id.tv_num));
        board.findViewById(R.id.ll_root).performClick();
        // The first grid board opens its board with templateId 4.
        assertEquals("4", shadowOf(main).getNextStartedActivity().getStringExtra("templateId"));

        // back from logging in: the resume shows my boards
        login(1);
        // Pausing and resuming reloads on resume, now logged in, so the three boards of member 1
        // appear.
        controller.pause().resume();
        RecyclerView mine = main.findViewById(R.id.recycler_my_template);
        waitUntil(() -> mine.getAdapter().getItemCount() == 3);
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_my).getVisibility());

        main.findViewById(R.id.ll_gfzs).performClick();
        Intent tile = shadowOf(main).getNextStartedActivity();
        assertEquals(TemplateActivity.class.getName(), tile.getComponent().getClassName());
        // The ll_gfzs tile opens TemplateActivity for board 1.
        assertEquals("1", tile.getStringExtra("templateId"));

        // joined on another device; a pull shows it
        JSONObject join = new JSONObject();
        // A join of member 1 to board 6 goes straight into the server store, as if made elsewhere.
        join.put("template_id", 6);
        join.put("member_id", 1);
        server.store.table("template_members").add(join);
        pull(main.findViewById(R.id.fl_ptr));
        // waitFrames is used rather than waitUntil, since the pull's scroll keeps the looper busy.
        // The list then shows a fourth board.
        waitFrames(() -> mine.getAdapter().getItemCount() == 4);
    }

    @Test
    public void myBoardsManageAndOpen() throws Exception {
        login(1);
        MainActivity main = openCommunity(Robolectric.buildActivity(MainActivity.class));
        main.findViewById(R.id.ll_mi_home).performClick();
        // The recycler and its adapter exist only once the boards page has loaded.
        waitUntil(() -> main.findViewById(R.id.recycler_my_template) != null
                && ((RecyclerView) main.findViewById(R.id.recycler_my_template)).getAdapter() != null);
        main.findViewById(R.id.btn_my_template_all).performClick();
        Intent all = shadowOf(main).getNextStartedActivity();
        assertEquals(MyTemplateActivity.class.getName(), all.getComponent().getClassName());
        // The activity is built from the intent the all button started.
        MyTemplateActivity mine = Robolectric.buildActivity(MyTemplateActivity.class, all).setup().get();
        RecyclerView list = mine.findViewById(R.id.recycler_my_template);
        // Position 0 is a header with the count and position 1 is the first board, so a holder at
        // 1 means both are laid out.
        waitUntil(() -> list.findViewHolderForAdapterPosition(1) != null);
        // the member's three boards: 鹿城区, 瓯海区 and 乐清
        assertEquals("3", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.tv_count));
        assertEquals("鹿城区", text(list.findViewHolderForAdapterPosition(1).itemView, R.id.tv_name));
        TextView manage = mine.findViewById(R.id.tv_right);
        // Manage toggles edit mode: the label turns to 完成 and each board shows a delete button.
        manage.performClick();
        assertEquals("完成", manage.getText().toString());
        waitUntil(() -> list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_delete).getVisibility() == View.VISIBLE);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_delete).performClick();
        // Deleting 鹿城区 leaves the header plus two boards, 1 + 2 = 3 items. The header count falls
        // from 3 to 2.
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("瓯海区", text(list.findViewHolderForAdapterPosition(1).itemView, R.id.tv_name));
        assertEquals("2", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.tv_count));
        manage.performClick();
        // A second tap leaves edit mode, and the label returns to 管理.
        assertEquals("管理", manage.getText().toString());
        waitUntil(() -> list.findViewHolderForAdapterPosition(1) != null);
        // The first board is now 瓯海区, which opens board 5.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_root).performClick();
        Intent board = shadowOf(mine).getNextStartedActivity();
        assertEquals(TemplateActivity.class.getName(), board.getComponent().getClassName());
        assertEquals("5", board.getStringExtra("templateId"));
    }
}
