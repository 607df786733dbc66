/*
 * Tests the Q&A sub-tab inside the community tab against the stub server. openQuestions opens the
 * tab and waits for the three question groups, and titles reads one group's titles straight from
 * the adapter. A guest sees fixed groups and is sent to login to ask, while a signed-in member
 * gets a different recommended group. Once a question is posted and the form closes, the newest
 * group reloads when MainActivity is resumed.
 */
package net.priderex.mifang.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.priderex.mifang.BaseAppTest;
import net.priderex.mifang.R;
import net.priderex.mifang.ui.activity.common.LoginRegActivity;
import net.priderex.mifang.ui.activity.common.MainActivity;
import net.priderex.mifang.ui.activity.community.AskQuestionActivity;
import net.priderex.mifang.ui.activity.community.QuestionDetailActivity;
import net.priderex.mifang.ui.activity.community.QuestionMoreActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class QuestionFragmentTest extends BaseAppTest {

    /** Opens the Q&A sub-tab of the community tab and waits for its three groups. */
    static QuestionFragment openQuestions(MainActivity main) throws Exception {
        // The Q&A button exists only after the community fragment has built its views, so the test
        // waits for it before tapping.
        main.findViewById(R.id.ll_community).performClick();
        waitUntil(() -> main.findViewById(R.id.ll_question) != null);
        main.findViewById(R.id.ll_question).performClick();
        waitUntil(() -> true);
        Fragment community = main.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
        // The Q&A fragment is a child of the community fragment, held in fl_content, so it is
        // found through the child fragment manager.
        QuestionFragment questions = (QuestionFragment) community.getChildFragmentManager().findFragmentById(R.id.fl_content);
        // The group list is filled once the loading view is gone.
        waitUntil(() -> questions.loading.getVisibility() == View.GONE);
        return questions;
    }

    /** The titles shown in group 0 (推荐), 1 (热门) or 2 (最新). */
    static List<String> titles(QuestionFragment fragment, int group) {
        // Builds the adapter's view for the group and picks that group's container by index into
        // the id array, so a group outside 0 to 2 throws. The title of each child row is then
        // collected in order.
        ViewGroup rows = (ViewGroup) fragment.questionAdapter.getView(group, null, fragment.lv)
                .findViewById(new int[]{R.id.ll_recommend, R.id.ll_hot, R.id.ll_new}[group]);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            titles.add(((TextView) rows.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
        }
        return titles;
    }

    @Test
    public void guestSeesThreeGroupsAndOpensQuestionsMoreAndLogin() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        QuestionFragment fragment = openQuestions(main);
        assertEquals("[小区物业费一般怎么收？, 签租房合同要注意哪些条款？]", titles(fragment, 0).toString());
        assertEquals("[鹿城区哪个小学的学区房性价比高？, 首套房公积金贷款最多能贷多少？]", titles(fragment, 1).toString());
        assertEquals("[满五唯一的房子还要交个税吗？, 租房押金不退怎么办？]", titles(fragment, 2).toString());

        View hot = fragment.questionAdapter.getView(1, null, fragment.lv);
        ((ViewGroup) hot.findViewById(R.id.ll_hot)).getChildAt(0).findViewById(R.id.ll_content).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(QuestionDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("questionId"));
        hot.findViewById(R.id.tv_more).performClick();
        Intent more = shadowOf(main).getNextStartedActivity();
        assertEquals(QuestionMoreActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("热门", more.getStringExtra("title"));

        // As a guest, the ask button opens login instead of the ask form.
        fragment.iv_ask.performClick();
        assertEquals(LoginRegActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void memberSeesTheirLabelsAndTheTabReloadsOnceAQuestionIsPosted() throws Exception {
        login(1);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        QuestionFragment fragment = openQuestions(main);
        assertEquals("[学区房落户有年限要求吗？, 组合贷款怎么办理？]", titles(fragment, 0).toString());

        fragment.iv_ask.performClick();
        Intent ask = shadowOf(main).getNextStartedActivity();
        assertEquals(AskQuestionActivity.class.getName(), ask.getComponent().getClassName());
        // MainActivity is paused and stopped so that restart and resume below act as the return
        // from the ask form.
        controller.pause().stop();
        // the newest question changed on the server (AskQuestionActivityTest posts one), and the
        // form closes as its presenter closes it after a post
        server.store.find("questions", "title", titles(fragment, 2).get(0)).put("title", "物业维修基金怎么用？");
        Robolectric.buildActivity(AskQuestionActivity.class, ask).setup().get().showPublished();
        controller.restart().resume();
        // The wait passes only if resuming reloaded the newest group from the server.
        waitUntil(() -> titles(fragment, 2).get(0).equals("物业维修基金怎么用？"));
    }
}
