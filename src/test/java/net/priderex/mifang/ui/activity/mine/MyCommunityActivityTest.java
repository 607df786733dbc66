/*
 * Tests of MyCommunityActivity's five entries, run as member 1: published posts, asked questions,
 * comments, likes and favourites. entry logs in and opens my community through the Mine tab's grid
 * the first time it is called in a test, then taps an entry and returns the screen that tap
 * started. add puts extra rows into the stub server's tables so that lists run past one page.
 * firstPage waits for a list's first page, and swipeDelete confirms a row's delete through its
 * SweetAlert dialog and returns the dialog's final title.
 */
package net.priderex.mifang.ui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSONObject;

import net.priderex.mifang.BaseAppTest;
import net.priderex.mifang.R;
import net.priderex.mifang.ui.activity.community.PostDetailActivity;
import net.priderex.mifang.ui.activity.community.QuestionDetailActivity;
import net.priderex.mifang.ui.fragment.MineFragmentTest;
import net.priderex.mifang.util.CommonUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Questions;

/** My community's five entries (opened from the Mine tab's grid) and their lists, as member 1. */
public class MyCommunityActivityTest extends BaseAppTest {

    /**
     * JUnit creates a new test instance for each test method, so every test opens my community
     * afresh on its first entry call.
     */
    private MyCommunityActivity community;

    /** Opens the entry's screen from my community, as member 1 (opening my community the first time). */
    private <T extends Activity> T entry(int id, Class<T> type) throws Exception {
        if (community == null) {
            login(1);
            // Grid item 3 of the Mine tab is the entry into my community, and its intent is used
            // to build the screen.
            Intent intent = MineFragmentTest.gridItem(MineFragmentTest.openMine(), 3);
            community = Robolectric.buildActivity(MyCommunityActivity.class, intent).setup().get();
        }
        click(community.findViewById(id));
        // The screen is returned as the type the entry's tap started, so callers can read its list
        // fields.
        return next(community, type);
    }

    /** The list's rows once the first page is in. */
    private static BaseAdapter firstPage(ListView lv, int count) throws Exception {
        // Both conditions must hold: the wrapping adapter's count is above its header and footer,
        // and the unwrapped rows reach the expected count.
        waitUntil(() -> lv.getAdapter().getCount() > 2 && rows(lv).getCount() == count);
        return rows(lv);
    }

    /** Adds a row to another area's table, as its endpoint would have. */
    private static void add(String table, Object... keysAndValues) {
        JSONObject row = new JSONObject();
        // Arguments are read in key-value pairs, so each key must be a String and the array must
        // have an even length, or the cast or the index i + 1 throws.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            row.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        // The row is appended straight onto the table's rows, much as another area's endpoint
        // would store it.
        server.store.table(table).add(row);
    }

    /** Taps the row's delete (which a swipe reveals) and confirms; gives the dialog's last title. */
    private static String swipeDelete(View row) throws Exception {
        row.findViewById(R.id.ll_delete).performClick();
        SweetAlertDialog confirm = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        confirm.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        // While the delete request runs, the dialog's title is "Loading"; once that changes, the
        // title is the request's outcome.
        waitUntil(() -> !"Loading".equals(((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText()));
        return ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText();
    }

    @Test
    public void myPostsPageRefreshAndDelete() throws Exception {
        // member 1 has 10 posts; two more published elsewhere
        add("posts", "post_id", 20, "template_id", 4, "member_id", 1, "title", "新发的帖子", "context", "正文",
                "time", System.currentTimeMillis(), "browser", 0);
        add("posts", "post_id", 21, "template_id", 4, "member_id", 1, "title", "更早的帖子", "context", "正文",
                "time", 1717000000000L, "browser", 0);
        PublishPostsActivity posts = entry(R.id.rl_publish_posts, PublishPostsActivity.class);
        BaseAdapter rows = firstPage(posts.lv, 10);
        assertEquals("新发的帖子", text(rows.getView(0, null, posts.lv), R.id.tv_title));
        // Row 1 is member 1's own post 1, showing its view and comment counts.
        View first = rows.getView(1, null, posts.lv);
        assertEquals("社区论坛使用须知", text(first, R.id.tv_title));
        assertEquals("101", text(first, R.id.tv_watch));
        assertEquals("12", text(first, R.id.tv_comment));
        loadMore(posts.lv);
        waitUntil(() -> rows.getCount() == 12);
        assertEquals("已无更多帖子", ShadowToast.getTextOfLatestToast());
        pull(posts.lv);
        waitUntil(() -> rows.getCount() == 10);

        // This row view was built before the refresh, and its tap still opens post 1.
        first.findViewById(R.id.ll_content).performClick();
        Intent detail = shadowOf(posts).getNextStartedActivity();
        assertEquals(PostDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("postId"));
        // Deleting row 0, post 20, removes it both from the list and from the server.
        assertEquals("删除成功", swipeDelete(rows.getView(0, null, posts.lv)));
        assertEquals(9, rows.getCount());
        assertNull(server.store.find("posts", "post_id", 20));

        // opened again, it pages from the start
        PublishPostsActivity again = entry(R.id.rl_publish_posts, PublishPostsActivity.class);
        // Member 1 now has 11 posts, so a new screen shows 10 and then 1 more, paging from page 1
        // instead of going on from the earlier screen.
        BaseAdapter more = firstPage(again.lv, 10);
        loadMore(again.lv);
        waitUntil(() -> more.getCount() == 11);
    }

    @Test
    public void myQuestionsPage() throws Throwable {
        // member 1 has asked 6; five more asked elsewhere
        for (int i = 13; i <= 17; i++) {
            // Adding five questions to member 1's six makes 11, which pages as 10 plus 1; the last
            // question added this way ends up on the second page.
            add("questions", "question_id", i, "member_id", 1, "title", "问题" + i, "context", "", "label", "贷款",
                    "score", "0", "time", 1510000000000L + i);
        }
        LaunchQuestionActivity questions = entry(R.id.rl_launch_question, LaunchQuestionActivity.class);
        BaseAdapter rows = firstPage(questions.lv, 10);
        View first = rows.getView(5, null, questions.lv);
        assertEquals("鹿城区哪个小学的学区房性价比高？", text(first, R.id.tv_title));
        assertEquals("11", text(first, R.id.tv_comment));
        loadMore(questions.lv);
        waitUntil(() -> rows.getCount() == 11);
        assertEquals("问题13", text(rows.getView(10, null, questions.lv), R.id.tv_title));
        assertEquals("已无更多问题", ShadowToast.getTextOfLatestToast());
        // The row view built from the first page still opens question 1 after the load-more.
        first.findViewById(R.id.ll_root).performClick();
        assertEquals("1", shadowOf(questions).getNextStartedActivity().getStringExtra("questionId"));
        // a refresh the server fails ends, so the next one loads
        serverDown(() -> {
            // The refresh fails while the server is down; the test then refreshes again and waits
            // for a full first page, so a failed refresh does not block the next one.
            questions.onRefresh();
            waitUntil(() -> "服务器繁忙，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        });
        questions.onRefresh();
        waitUntil(() -> rows.getCount() == 10);
    }

    @Test
    public void myCommentsOpenTheirPostOrQuestion() throws Exception {
        // replies to member 1's posts, comments on their answers and answers to their questions
        add("replies", "reply_id", 16, "post_id", 3, "member_id", 2, "context", "挂牌要多久？", "time", System.currentTimeMillis());
        CommentActivity comments = entry(R.id.rl_comment, CommentActivity.class);
        BaseAdapter rows = firstPage(comments.lv, 10);
        assertEquals("小米 在帖子 二手房挂牌指南 中回复了你： 挂牌要多久？", text(rows.getView(0, null, comments.lv), R.id.tv_title));
        // Each row holds a list position, the extra name that row's tap sets, and the id it should
        // carry.
        String[][] opened = {{"1", "postId", "1"}, {"7", "questionId", "2"}, {"8", "questionId", "1"}};
        for (String[] row : opened) {
            rows.getView(Integer.parseInt(row[0]), null, comments.lv).findViewById(R.id.ll_root).performClick();
            assertEquals(row[2], shadowOf(comments).getNextStartedActivity().getStringExtra(row[1]));
        }
        assertEquals("小米 在评论 首套房公积金贷款最多能贷多少？ 中回复了你： 谢谢，很有用", text(rows.getView(7, null, comments.lv), R.id.tv_title));
        assertEquals("小米 在问答 鹿城区哪个小学的学区房性价比高？ 中回复了你： 实验小学那一片最抢手，价格也最高。",
                text(rows.getView(8, null, comments.lv), R.id.tv_title));
        // The list holds 14 comments, so load-more after the first 10 brings 4.
        loadMore(comments.lv);
        waitUntil(() -> rows.getCount() == 14);
        assertEquals("已无更多评论", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myLikesPage() throws Exception {
        PraiseActivity praises = entry(R.id.rl_praise, PraiseActivity.class);
        // The likes list's first page shows 6 rows, and load-more adds one more.
        BaseAdapter rows = firstPage(praises.lv, 6);
        View first = rows.getView(0, null, praises.lv);
        assertEquals("小米 赞了你的评论: 契税和个税，满两年免增值税。", text(first, R.id.tv_title));
        // The expected date goes through CommonUtils.formatTimestamp, the same formatter the row
        // uses, so the check does not depend on the date format or time zone.
        assertEquals(CommonUtils.formatTimestamp(1520621600000L), text(first, R.id.tv_date));
        loadMore(praises.lv);
        waitUntil(() -> rows.getCount() == 7);
        assertEquals("小米 赞了你的评论: 可以看看广场路小学，单价低一些。", text(rows.getView(6, null, praises.lv), R.id.tv_title));

        // opened again, it pages from the start
        PraiseActivity again = entry(R.id.rl_praise, PraiseActivity.class);
        // Opening likes again starts from page 1, giving 6 rows and then 7.
        BaseAdapter more = firstPage(again.lv, 6);
        loadMore(again.lv);
        waitUntil(() -> more.getCount() == 7);
    }

    @Test
    public void myFavouritePostsAndQuestions() throws Exception {
        // member 1 saved posts 16 and 2; nine more saved elsewhere, and question 1
        for (int i = 3; i <= 11; i++) {
            // Saved links for posts 3 to 11 are added with times that fall as i rises. Together
            // with posts 16 and 2 that makes 11, which pages as 10 plus 1.
            add("post_links", "link_id", i, "member_id", 1, "post_id", i, "time", 1717000000000L - i);
        }
        // The question save is stamped now, so it shows first on the question tab.
        add("question_collections", "member_id", 1, "question_id", 1, "time", System.currentTimeMillis());
        MyCollectionActivity collection = entry(R.id.rl_my_collection, MyCollectionActivity.class);
        ListView lv = collection.postsFragment.getView().findViewById(R.id.lv);
        BaseAdapter posts = firstPage(lv, 10);
        assertEquals("小户型收纳改造分享", text(posts.getView(0, null, lv), R.id.tv_title));
        loadMore(lv);
        waitUntil(() -> posts.getCount() == 11);
        assertEquals("已无更多帖子", ShadowToast.getTextOfLatestToast());
        posts.getView(1, null, lv).findViewById(R.id.ll_content).performClick();
        assertEquals("2", shadowOf(collection).getNextStartedActivity().getStringExtra("postId"));
        // Unsaving row 0 removes the link for post 16 from the server and leaves 10 rows.
        assertEquals("收藏已取消", swipeDelete(posts.getView(0, null, lv)));
        assertEquals(10, posts.getCount());
        assertEquals(0, Questions.rows(server.store, "post_links", "member_id", 1, "post_id", 16).size());

        click(collection.findViewById(R.id.ll_question));
        // The question fragment's view exists only after its tab is chosen, so the test waits for
        // it.
        waitUntil(() -> collection.questionFragment.getView() != null);
        ListView qv = collection.questionFragment.getView().findViewById(R.id.lv);
        BaseAdapter questions = firstPage(qv, 2);
        assertEquals("鹿城区哪个小学的学区房性价比高？", text(questions.getView(0, null, qv), R.id.tv_title));
        assertEquals("签租房合同要注意哪些条款？", text(questions.getView(1, null, qv), R.id.tv_title));
        questions.getView(1, null, qv).findViewById(R.id.ll_content).performClick();
        Intent detail = shadowOf(collection).getNextStartedActivity();
        assertEquals(QuestionDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Row 1 of the saved questions is question 4, opened in QuestionDetailActivity.
        assertEquals("4", detail.getStringExtra("questionId"));
        assertEquals("收藏已取消", swipeDelete(questions.getView(0, null, qv)));
        assertEquals(1, questions.getCount());
        // Unsaving question 1 removes its row from the server's question_collections table.
        assertEquals(0, Questions.rows(server.store, "question_collections", "member_id", 1, "question_id", 1).size());
    }
}
