/*
 * Robolectric tests of QuestionMoreActivity, the paged question list whose "title" extra picks the
 * latest, hot or recommended list, and of LabelSettingActivity, which is reached from the
 * recommended list. Each test opens a screen, waits on the looper until its loading view hides,
 * then reads rows through the list's adapter, offset past the header views, and checks them
 * against the stub server's store. Paging is driven by calling onLoadMore and onRefresh directly
 * and then waiting on the question count. The recommended test keeps one controller alive while
 * the label screen covers it, so restarting that controller shows the list that follows the saved
 * labels.
 */
package net.priderex.mifang.ui.activity.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.ArrayList;
import java.util.List;

import net.priderex.mifang.BaseAppTest;
import net.priderex.mifang.R;
import net.priderex.mifang.ui.activity.common.LoginRegActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Questions;

public class QuestionMoreActivityTest extends BaseAppTest {

    /** Starts the list as QuestionFragment's 更多 link does, and waits for the first page. */
    static QuestionMoreActivity openList(String title) throws Exception {
        // The title is passed as the intent extra the activity reads, and the first page then
        // loads asynchronously.
        QuestionMoreActivity activity = open(QuestionMoreActivity.class, "title", title);
        // The loading view going GONE marks the first page as in; returning earlier would hand
        // callers an empty questions list.
        waitUntil(() -> activity.loading.getVisibility() == View.GONE);
        return activity;
    }

    static String title(QuestionMoreActivity activity, int position) {
        // A null convertView makes the adapter build a fresh row, and adding the header count
        // makes position 0 the first question rather than a header.
        View row = activity.lv.getAdapter().getView(position + activity.lv.getHeaderViewsCount(), null, activity.lv);
        return ((TextView) row.findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void latestPagesByTenAndTellsTheEnd() throws Exception {
        // The latest list holds 12 questions: the first page shows 10, load-more adds the last 2
        // and shows the end toast, and refresh drops back to 10.
        QuestionMoreActivity activity = openList("最新");
        assertEquals(10, activity.questions.size());
        assertEquals("满五唯一的房子还要交个税吗？", title(activity, 0));
        // The label-setting link stays hidden on the latest list.
        assertEquals(View.GONE, activity.tvSetting.getVisibility());
        activity.onLoadMore();
        waitUntil(() -> activity.questions.size() == 12);
        assertEquals("鹿城区哪个小学的学区房性价比高？", title(activity, 11));
        assertEquals("已无更多问题", ShadowToast.getTextOfLatestToast());
        // Refresh reloads page 1 and replaces the rows instead of appending, so the count falls
        // from 12 to 10.
        activity.onRefresh();
        waitUntil(() -> activity.questions.size() == 10);
    }

    @Test
    public void firstPageFailsWhileTheServerIsDown() throws Throwable {
        // The activity is opened inside serverDown so that its very first request fails.
        serverDown(() -> {
            QuestionMoreActivity activity = open(QuestionMoreActivity.class, "title", "最新");
            waitUntil(() -> "服务器繁忙，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
            // After the failure toast the loading view is still hidden, so the screen does not
            // stay in its busy state.
            assertEquals(View.GONE, activity.loading.getVisibility());
        });
    }

    @Test
    public void memberIgnoresAQuestionAndItStaysAway() throws Exception {
        // Ignoring needs a member, and the server records the ignore against member 1.
        login(1);
        QuestionMoreActivity activity = openList("热门");
        assertEquals("鹿城区哪个小学的学区房性价比高？", title(activity, 0));
        // Presses ignore on the first question row, found past the header views.
        activity.lv.getAdapter().getView(activity.lv.getHeaderViewsCount(), null, activity.lv).findViewById(R.id.tv_ignore).performClick();
        SweetAlertDialog confirm = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定忽略该问题？", confirm.getTitleText());
        // The confirm button's id comes from the SweetAlert library's own resources.
        confirm.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        // The same dialog turns into a success state, so the test waits on its title; the ignored
        // row is dropped locally and the next question moves up to position 0.
        waitUntil(() -> "忽略成功".equals(((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText()));
        assertEquals("首套房公积金贷款最多能贷多少？", title(activity, 0));
        assertNotNull(server.store.find("ignored_questions", "question_id", 1));
        // The latest list for the same member now pages to 11 instead of 12, and the question that
        // followed the ignored one is last, so the ignore also filters other lists.
        QuestionMoreActivity latest = openList("最新");
        latest.onLoadMore();
        waitUntil(() -> latest.questions.size() == 11);
        assertEquals("首套房公积金贷款最多能贷多少？", title(latest, 10));
    }

    /**
     * Setting the text alone does not search; the editor action with IME_ACTION_SEARCH runs the
     * search as the keyboard's search key would.
     */
    static void search(LabelSettingActivity activity, String text) {
        activity.etSearch.setText(text);
        activity.etSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /**
     * Chip texts are collected in display order so a list's toString can be compared in one
     * assertion.
     */
    static List<String> chips(LabelSettingActivity activity) {
        List<String> chips = new ArrayList<>();
        for (int i = 0; i < activity.fbl_added_label.getChildCount() - 1; i++) { // the search box comes last
            chips.add(((TextView) activity.fbl_added_label.getChildAt(i)).getText().toString());
        }
        return chips;
    }

    @Test
    public void recommendedFollowsTheLabelsAMemberSets() throws Exception {
        // The activity is built through a controller instead of open() so the test can stop and
        // later restart this same instance.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuestionMoreActivity.class).putExtra("title", "推荐");
        ActivityController<QuestionMoreActivity> controller = Robolectric.buildActivity(QuestionMoreActivity.class, intent).setup();
        QuestionMoreActivity more = controller.get();
        waitUntil(() -> more.loading.getVisibility() == View.GONE);
        // Logged out, the recommended list still loads a default first page.
        assertEquals("小区物业费一般怎么收？", title(more, 0));
        click(more.tvSetting);
        // While logged out, the setting link sends the user to LoginRegActivity instead of the
        // label screen.
        assertEquals(LoginRegActivity.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
        login(1);
        // After login, a refresh is needed to swap in the member's recommended questions.
        more.onRefresh();
        waitUntil(() -> title(more, 0).equals("学区房落户有年限要求吗？"));
        click(more.tvSetting);
        Intent toSettings = shadowOf(more).getNextStartedActivity();
        // The list is paused and stopped as it would be while the label screen covers it.
        controller.pause().stop();
        LabelSettingActivity labels = Robolectric.buildActivity(LabelSettingActivity.class, toSettings).setup().get();
        waitUntil(() -> labels.loading.getVisibility() == View.GONE);
        assertEquals("偏好设置", labels.tv_title.getText().toString());
        // Member 1 starts with two labels.
        assertEquals("[学区房, 贷款]", chips(labels).toString());

        // A whitespace-only search is issued first; only the no-match toast of the following
        // search is awaited.
        search(labels, "   ");
        search(labels, "别墅");
        waitUntil(() -> "未找到相关的标签".equals(ShadowToast.getTextOfLatestToast()));
        search(labels, "房");
        // The search matches four labels. Clicking each one re-offers the label that is already a
        // chip, which gives the already-added toast, and adds the other three, so 2 + 3 = 5 chips
        // and the counter reports the limit.
        waitUntil(() -> labels.fbl_searched_label.getChildCount() == 4);
        for (int i = 0; i < 4; i++) {
            click(labels.fbl_searched_label.getChildAt(i));
        }
        assertEquals("该标签已添加", ShadowToast.getTextOfLatestToast());
        assertEquals("[学区房, 贷款, 二手房, 租房, 新房]", chips(labels).toString());
        assertEquals("不能再添加", labels.tv_label_count.getText().toString());
        search(labels, "税");
        waitUntil(() -> labels.fbl_searched_label.getChildCount() == 1);
        click(labels.fbl_searched_label.getChildAt(0));
        // With five chips, adding the single match for the next search is refused.
        assertEquals("不能再添加标签了", ShadowToast.getTextOfLatestToast());
        // Clicking the second chip removes it, which leaves four chips and room for one more.
        click(labels.fbl_added_label.getChildAt(1));
        assertEquals("可添加1个", labels.tv_label_count.getText().toString());

        click(labels.tvSubmit);
        waitUntil(labels::isFinishing);
        // Submitting saves the four remaining labels for member 1 on the server before the screen
        // finishes.
        assertEquals(4, Questions.rows(server.store, "member_labels", "member_id", 1).size());
        controller.restart().resume();
        // Restarting the stopped list reloads it, and its first question now follows the new
        // labels.
        waitUntil(() -> title(more, 0).equals("租房押金不退怎么办？"));
    }
}
