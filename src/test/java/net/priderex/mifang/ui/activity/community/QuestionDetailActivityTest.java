/*
 * Tests for the question detail screen and the answer detail screen it opens. openQuestion waits
 * until the first load has either succeeded or failed, and the tests then read views built
 * directly from the list adapters. A guest sees ten answers, each with two comments and a total
 * count; scrolling to the bottom loads the one remaining answer. Favouriting asks a guest to log
 * in, and a missing id shows a message. A member toggles the favourite count, praises an answer,
 * and posts an answer with one uploaded picture. Further tests cover tapping an image inside the
 * question and paging an answer's comments by twenty before commenting.
 */
package net.priderex.mifang.ui.activity.community;

import static net.priderex.mifang.ui.activity.community.AskQuestionActivityTest.picture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import net.priderex.mifang.BaseAppTest;
import net.priderex.mifang.R;
import net.priderex.mifang.bean.QuestionReplyBean;
import net.priderex.mifang.ui.activity.common.LoginRegActivity;
import net.priderex.mifang.ui.activity.common.PictureViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.Questions;

public class QuestionDetailActivityTest extends BaseAppTest {

    /** Started as a question row (SimpleQuestionView) starts it; waits for the question and its answers. */
    static QuestionDetailActivity openQuestion(String questionId) throws Exception {
        QuestionDetailActivity activity = open(QuestionDetailActivity.class, "questionId", questionId);
        // the answers have come, or the error has
        waitUntil(() -> !activity.isLoading && (activity.loading.getVisibility() == View.GONE || activity.rlAnswer.getVisibility() == View.GONE));
        return activity;
    }

    static View answer(QuestionDetailActivity activity, int position) {
        // Passing no view to reuse builds a fresh row, so any position can be read whether or not
        // it is on screen.
        return activity.lvAnswer.getAdapter().getView(position, null, activity.lvAnswer);
    }

    /** Scrolls to the bottom, where the screen asks for the next page. */
    static void scrollToBottom(ViewGroup scrollView) {
        // The child's full height is at least the largest scroll offset, so this lands at the
        // bottom whatever the content length.
        scrollView.scrollTo(0, scrollView.getChildAt(0).getHeight());
    }

    @Test
    public void guestReadsQuestionAnswersAndNextPage() throws Exception {
        QuestionDetailActivity activity = openQuestion("1");
        assertEquals("鹿城区哪个小学的学区房性价比高？", activity.tvQuestionTitle.getText().toString());
        assertEquals("孩子明年上小学，预算200万左右，求推荐。", activity.tvQuestionContent.getText().toString());
        assertEquals("温州老王", activity.tvAuthor.getText().toString());
        assertEquals("学区房|二手房", activity.tvLabel.getText().toString());
        assertEquals("11", activity.tvComment.getText().toString());
        assertEquals("1", activity.tvLove.getText().toString());
        assertEquals(10, activity.lvAnswer.getAdapter().getCount());
        View first = answer(activity, 0);
        assertEquals("小米", text(first, R.id.tv_name));
        assertEquals("实验小学那一片最抢手，价格也最高。", text(first, R.id.tv_content));
        assertEquals("温州老王： 补充一点（21）", text(first, R.id.tv_reply1));
        assertEquals("小米： 说得对（20）", text(first, R.id.tv_reply2));
        // The row shows only two comments, with a link to all 21.
        assertEquals("共21条评论>", text(first, R.id.tv_reply_all));
        first.findViewById(R.id.ll_root).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(AnswerDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The answer bean travels as a serializable "data" extra carrying its answer_id.
        assertEquals("1", ((QuestionReplyBean) detail.getSerializableExtra("data")).answer_id);

        scrollToBottom(activity.sv);
        // isLoading is set at once by the scroll, before the page arrives.
        assertTrue(activity.isLoading); // a second scroll to the bottom waits for this page
        // There are 11 answers at ten a page, so the second page adds just one row.
        waitUntil(() -> activity.lvAnswer.getAdapter().getCount() == 11);
        // The footer hides once there is no further page.
        assertEquals(View.GONE, activity.footerView.getVisibility());
        click(activity.ivCollect);
        assertEquals(LoginRegActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // No question 99 exists in the stub data, which leads to the error path of openQuestion.
        QuestionDetailActivity gone = openQuestion("99");
        assertEquals(View.VISIBLE, gone.loading.getVisibility());
        assertEquals("该问答已不存在", ((TextView) gone.loading.getChildAt(1)).getText().toString());
        assertEquals(View.GONE, gone.rlAnswer.getVisibility());
    }

    @Test
    public void memberFavouritesPraisesAndAnswersWithAPicture() throws Exception {
        login(1);
        QuestionDetailActivity activity = openQuestion("1");
        click(activity.ivCollect);
        waitUntil(() -> !activity.isLoading);
        // The favourite count goes from 1 to 2 and back to 1 as the favourite is toggled, matching
        // a row added to question_collections.
        assertEquals("2", activity.tvLove.getText().toString());
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, Questions.rows(server.store, "question_collections", "member_id", 1, "question_id", 1).size());
        click(activity.ivCollect);
        waitUntil(() -> !activity.isLoading);
        assertEquals("1", activity.tvLove.getText().toString());
        assertEquals("收藏已取消", ShadowToast.getTextOfLatestToast());

        View first = answer(activity, 0);
        click(first.findViewById(R.id.iv_praise));
        // The praise count already shows 2 before the request finishes, so the row is updated
        // ahead of the server; the row in answer_praises is checked afterwards.
        assertEquals("2", text(first, R.id.tv_praise));
        waitUntil(() -> !activity.isLoading);
        assertEquals(1, Questions.rows(server.store, "answer_praises", "member_id", 1, "answer_id", 1).size());

        click(activity.tvSubmit);
        waitUntil(() -> !activity.isLoading);
        // An empty answer is refused with a toast, even though a request-free check still leaves
        // isLoading false.
        assertEquals("回答内容不能为空", ShadowToast.getTextOfLatestToast());
        click(activity.ivImg);
        Intent selector = shadowOf(activity).getNextStartedActivity();
        // Answers take only one picture, so the selector is asked for a single choice.
        assertTrue(selector.getBooleanExtra("single", false));
        shadowOf(activity).receiveResult(selector, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList(picture("answer.png")))));
        assertEquals(View.VISIBLE, activity.ivClose.getVisibility());
        activity.etAnswer.setText("我家附近的广场路小学也不错。");
        click(activity.tvSubmit);
        // The new answer comes first in the list, so row 0 is polled until it shows the posted
        // text.
        waitUntil(() -> "我家附近的广场路小学也不错。".equals(text(answer(activity, 0), R.id.tv_content)));
        assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
        assertEquals("", activity.etAnswer.getText().toString());
        String img = server.store.find("answers", "answer_id", 15).getString("img");
        assertTrue(img, img.startsWith("http://" + server.address().substring(7) + "/img/"));
        // The last path segment of the URL is the key the upload was stored under.
        assertNotNull(server.uploads.images.get(img.substring(img.lastIndexOf('/') + 1)));
        assertEquals(View.VISIBLE, answer(activity, 0).findViewById(R.id.iv_image).getVisibility());
    }

    @Test
    public void pictureInTheQuestionOpensTheViewerOnEachVisit() throws Exception {
        String url = server.address() + "/img/q3.jpg";
        // The stored question text is changed before opening, so the picture sits at the very
        // start of the content.
        server.store.find("questions", "question_id", 3).put("context", "<img src='" + url + "'/><br />水管有点锈。");
        // The first visit is opened and closed so that the tap below is tested on a second opening
        // of the same question.
        openQuestion("3").finish();
        QuestionDetailActivity again = openQuestion("3");
        TextView content = again.tvQuestionContent;
        long t = SystemClock.uptimeMillis();
        // Down and up at the text's top-left corner, one pixel below the top padding, fall on the
        // image at the start of the content.
        content.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, content.getTotalPaddingLeft(), content.getTotalPaddingTop() + 1, 0));
        content.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, content.getTotalPaddingLeft(), content.getTotalPaddingTop() + 1, 0));
        waitUntil(() -> true);
        assertEquals(url, started(again, PictureViewActivity.class).getStringExtra("url"));
    }

    static String reply(AnswerDetailActivity activity, int position) {
        return text(activity.lv.getAdapter().getView(position, null, activity.lv), R.id.tv_reply);
    }

    @Test
    public void readsCommentsByTwentyAndCommentsWhenLoggedIn() throws Exception {
        QuestionDetailActivity question = openQuestion("1");
        answer(question, 0).findViewById(R.id.ll_root).performClick();
        Intent intent = shadowOf(question).getNextStartedActivity();
        AnswerDetailActivity activity = Robolectric.buildActivity(AnswerDetailActivity.class, intent).setup().get();
        waitUntil(() -> activity.loading.getVisibility() == View.GONE);
        assertEquals("小米", activity.tvName.getText().toString());
        assertEquals("实验小学那一片最抢手，价格也最高。", activity.tvAnswerContent.getText().toString());
        assertEquals(20, activity.lv.getAdapter().getCount());
        assertEquals("温州老王： 补充一点（21）", reply(activity, 0));
        // The test reaches the bottom twice, with a one-pixel step up in between; page stays at 2
        // afterwards, so the second arrival does not load another page.
        scrollToBottom(activity.sv);
        activity.sv.scrollBy(0, -1);
        scrollToBottom(activity.sv);
        // The first page holds 20 comments and the second holds the remaining one.
        waitUntil(() -> activity.lv.getAdapter().getCount() == 21);
        assertEquals("没有更多回复了", ShadowToast.getTextOfLatestToast());
        assertEquals(2, activity.page);
        assertEquals(View.GONE, activity.footerView.getVisibility());

        click(activity.findViewById(R.id.tv_submit));
        assertEquals(LoginRegActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        login(1);
        // A reply of only spaces counts as empty.
        activity.etReply.setText("  ");
        click(activity.findViewById(R.id.tv_submit));
        assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
        activity.etReply.setText("学位的事情可以再说详细点吗？");
        click(activity.findViewById(R.id.tv_submit));
        waitUntil(() -> reply(activity, 0).equals("温州老王： 学位的事情可以再说详细点吗？"));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // The count goes back from 21 to 20, so after commenting the list holds a single page
        // again with the new comment on top.
        assertEquals(20, activity.lv.getAdapter().getCount());
        assertEquals("", activity.etReply.getText().toString());
    }
}
