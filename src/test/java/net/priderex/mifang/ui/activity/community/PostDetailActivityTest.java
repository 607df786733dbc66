/*
 * Tests for the post detail screen, which opens from a "postId" extra. As a guest, the test reads
 * the header and the paged replies (ten per page, shown as "current/total页"), pages forward and
 * back, and checks that favouriting or focusing the reply box opens the login screen. Opening a
 * post removed from the stub store shows a message and hides the reply bar. As member 1, the
 * favourite toggles the heart drawable and the post_links rows, and sending a reply jumps to the
 * last page with the new reply at the end.
 */
package net.priderex.mifang.ui.activity.community;

import static net.priderex.mifang.ui.fragment.CommunityFragmentTest.waitFrames;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import net.priderex.mifang.BaseAppTest;
import net.priderex.mifang.R;
import net.priderex.mifang.ui.activity.common.LoginRegActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Questions;

/** A post, its replies, favourite and reply. */
public class PostDetailActivityTest extends BaseAppTest {

    /** As a post row builds it. */
    private static PostDetailActivity openPost(String postId) {
        // Only the post id is passed, so everything else on screen comes from the server's
        // response.
        return Robolectric.buildActivity(PostDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                PostDetailActivity.class).putExtra("postId", postId)).setup().get();
    }

    private static String reply(PostDetailActivity detail, int row, int id) {
        ListView list = detail.findViewById(R.id.lv_reply);
        // The row is built straight from the adapter with no view to reuse, so rows that are not
        // laid out can still be read.
        return text(list.getAdapter().getView(row, null, list), id);
    }

    @Test
    public void postWithReplyPages() throws Exception {
        PostDetailActivity detail = openPost("1");
        View screen = detail.getWindow().getDecorView();
        // There are 12 replies at ten a page, so there are two pages: floors 1 to 10 on the first,
        // 11 and 12 on the second.
        waitUntil(() -> text(screen, R.id.tv_page).equals("1/2页"));
        assertEquals("社区论坛使用须知", text(screen, R.id.tv_post_title));
        assertEquals("温州老王", text(screen, R.id.tv_post_author));
        assertEquals("官方助手", text(screen, R.id.tv_template_name));
        assertEquals("102", text(screen, R.id.tv_watch));
        assertEquals("12", text(screen, R.id.tv_comment));
        assertEquals("社区论坛使用须知，详情请看正文。\n有问题请在下面回复。", text(screen, R.id.tv_post_content));
        assertEquals(10, ((ListView) detail.findViewById(R.id.lv_reply)).getAdapter().getCount());
        assertEquals("1楼", reply(detail, 0, R.id.tv_storey));
        assertEquals("小米", reply(detail, 0, R.id.tv_name));

        click(detail.findViewById(R.id.iv_next));
        waitUntil(() -> text(screen, R.id.tv_page).equals("2/2页"));
        // Row 1 on the second page is floor 12, the last reply.
        assertEquals("谢谢分享", reply(detail, 1, R.id.tv_content));
        assertEquals("12楼", reply(detail, 1, R.id.tv_storey));
        click(detail.findViewById(R.id.iv_back));
        waitUntil(() -> text(screen, R.id.tv_page).equals("1/2页"));

        click(detail.findViewById(R.id.img_share));
        assertEquals("即将开放", ShadowToast.getTextOfLatestToast());
        // logged out: favourite and reply ask for a login
        click(detail.findViewById(R.id.iv_collect));
        started(detail, LoginRegActivity.class);
        // Focusing the reply box, before any text is typed, is enough to send a guest to login.
        detail.findViewById(R.id.et_reply).requestFocus();
        started(detail, LoginRegActivity.class);

        // deleted since the list showed it
        server.store.table("posts").remove(server.store.find("posts", "post_id", 3));
        PostDetailActivity gone = openPost("3");
        // The loading view's second child holds its message text, which here says the post no
        // longer exists.
        ViewGroup loading = gone.findViewById(R.id.loading);
        waitUntil(() -> ((TextView) loading.getChildAt(1)).getText().toString().equals("该帖子已不存在"));
        assertEquals(View.GONE, gone.findViewById(R.id.rl_reply).getVisibility());
    }

    @Test
    public void favouriteAndReply() throws Exception {
        login(1);
        PostDetailActivity saved = openPost("2");
        ImageView heart = saved.findViewById(R.id.iv_collect);
        // In the stub data, post 2 is already favourited by member 1, so the heart first shows
        // fc_loved.
        waitUntil(() -> text(saved.getWindow().getDecorView(), R.id.tv_page).equals("1/1页")
                && shadowOf(heart.getDrawable()).getCreatedFromResId() == R.drawable.fc_loved);
        click(heart);
        waitUntil(() -> "收藏已取消".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.drawable.fc_love, shadowOf(heart.getDrawable()).getCreatedFromResId());
        // Removing the favourite deletes the member's post_links row; adding it again creates
        // exactly one.
        assertTrue(Questions.rows(server.store, "post_links", "member_id", 1, "post_id", 2).isEmpty());
        click(heart);
        waitUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, Questions.rows(server.store, "post_links", "member_id", 1, "post_id", 2).size());

        PostDetailActivity detail = openPost("1");
        View screen = detail.getWindow().getDecorView();
        waitUntil(() -> text(screen, R.id.tv_page).equals("1/2页"));
        EditText input = detail.findViewById(R.id.et_reply);
        input.requestFocus();
        input.setText("外地户口也可以吗");
        // IME_ACTION_SEND on the reply box submits the reply.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // the reply bar now follows the keyboard on every layout
        waitFrames(() -> text(screen, R.id.tv_page).equals("2/2页"));
        assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
        assertEquals("外地户口也可以吗", reply(detail, 2, R.id.tv_content));
        assertEquals("13楼", reply(detail, 2, R.id.tv_storey));
        assertEquals("温州老王", reply(detail, 2, R.id.tv_name));
        // A successful reply clears the input.
        assertEquals("", input.getText().toString());
    }
}
