/*
 * Robolectric tests that reach the review screens the way a user does. A WebActivity is started on
 * a room page, and its "Android" bridge object is called by reflection to open AppraisalActivity
 * or CommentAppraiseActivity. Each test then waits on the list adapter and the text views until
 * the server's answers are bound. openReviews chains the helpers: it builds the web screen, calls
 * the bridge, takes the next started activity and waits for both rows and the total score. The
 * tests share the server store from BaseAppTest and insert rows into it, so the next page load
 * sees them.
 */
package net.priderex.mifang.ui.activity.appraise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;

import net.priderex.mifang.BaseAppTest;
import net.priderex.mifang.R;
import net.priderex.mifang.ui.activity.common.LoginRegActivity;
import net.priderex.mifang.ui.activity.common.WebActivity;
import net.priderex.mifang.widget.PinchImageView;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** A room's reviews, reached from the web page's bridge. */
public class AppraisalActivityTest extends BaseAppTest {

    /** A WebActivity started as its callers start it, with a room's page. */
    private static WebActivity web() {
        // setup() takes the activity through create, start and resume, so its views exist by the
        // time bridge() looks them up.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("url", "http://203.0.113.10/room/detail?roomId=1");
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }

    /** Calls a method of the page's bridge object `Android` as the page's script does. */
    private static void bridge(WebActivity web, String method, int roomId) throws Exception {
        // Robolectric's shadow keeps the objects added to the WebView by their script name. If
        // nothing was added under "Android", getClass below throws NullPointerException.
        Object bridge = shadowOf((WebView) web.findViewById(R.id.web_view)).getJavascriptInterface("Android");
        // getMethod matches only a public method that takes exactly one int. A bridge method
        // taking a String or an Integer is not found here and throws NoSuchMethodException.
        Method call = bridge.getClass().getMethod(method, int.class);
        // Only annotated methods can be called from a page's script, so a method the page could
        // not reach fails the test here.
        assertTrue(call.isAnnotationPresent(JavascriptInterface.class));
        // A public method of a non-public class, such as an inner or anonymous one, still throws
        // IllegalAccessException under reflection unless it is made accessible.
        call.setAccessible(true);
        call.invoke(bridge, roomId);
    }

    /**
     * Both conditions are awaited because the rows and the score summary are bound separately. A
     * test reading the scores right after the rows appear could otherwise see an empty total.
     */
    private static AppraisalActivity openReviews(int roomId) throws Exception {
        WebActivity web = web();
        bridge(web, "toEvaluateUi", roomId);
        AppraisalActivity activity = next(web, AppraisalActivity.class);
        waitUntil(() -> reviews(activity).getCount() > 0 && activity.tvTotal.length() > 0);
        return activity;
    }

    /**
     * This adapter holds only reviews: a page counts as exactly 10 here, while the list's own
     * adapter has one more entry, the load-more footer used in loadMoreAndPullToRefresh.
     */
    private static ListAdapter reviews(AppraisalActivity activity) {
        return rows(reviewList(activity));
    }

    private static ListView reviewList(AppraisalActivity activity) {
        return (ListView) activity.findViewById(R.id.ls);
    }

    /**
     * A null convertView makes getView inflate and bind a fresh row on every call. A row kept from
     * an earlier call does not change when the adapter reloads, which is why the waits call row()
     * again inside their lambdas.
     */
    private static View row(AppraisalActivity activity, int position) {
        return reviews(activity).getView(position, null, reviewList(activity));
    }

    /** The label written before a row of stars. */
    private static String label(View stars) {
        // This assumes the label TextView is the first child of the star row's parent. If the
        // layout moves it, the ClassCastException or the wrong text shows up here.
        return ((TextView) ((ViewGroup) stars.getParent()).getChildAt(0)).getText().toString();
    }

    private static int drawable(View view) {
        // Drawables are compared by the resource id Robolectric recorded, so star_half or
        // help_select can be told apart without comparing bitmaps.
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void reviewsShowScoresAndList() throws Exception {
        AppraisalActivity activity = openReviews(1);
        // A page holds 10 rows, so of the room's 12 reviews the remaining 2 only arrive with page
        // 2.
        assertEquals(10, reviews(activity).getCount());
        // the room's 12 reviews: means 4.0 / 3.8 / 4.1 (equipment, traffic, env), total 4.0
        assertEquals("全部评价", activity.tvTitle.getText().toString());
        // One decimal place and the unit appended. This matches the mean of the three shown means:
        // 11.9 / 3 = 3.97, which rounds to 4.0.
        assertEquals("4.0分", activity.tvTotal.getText().toString());
        assertEquals("4.0", activity.tvAppraisal1.getText().toString());
        assertEquals("3.8", activity.tvAppraisal2.getText().toString());
        assertEquals("4.1", activity.tvAppraisal3.getText().toString());
        // The second label belongs to traffic and the third to env, the same order as the means
        // above, so swapping those two columns fails here.
        assertEquals("周边配套/交通状况/环境绿化", label(activity.starLayout1) + "/" + label(activity.starLayout2) + "/" + label(activity.starLayout3));
        assertEquals("共 12 条评价", activity.tvTotalComment.getText().toString());
        // Index 3 is the fourth star. For 3.8 it must be a half star, so the fraction is neither
        // dropped nor rounded up to a full star.
        assertEquals(R.drawable.star_half, drawable(((ViewGroup) activity.starLayout2.getChildAt(0)).getChildAt(3)));
        // newest first, with its three pictures; the next has none
        View first = row(activity, 0);
        assertEquals("小米", text(first, R.id.tv_name));
        assertEquals("交通还行，高峰期有点堵。", text(first, R.id.tv_appraisal));
        assertEquals("2018-01-12", text(first, R.id.tv_date));
        assertEquals("1", text(first, R.id.tv_help_counts));
        // The three pictures come from the review's url field, a JSON array string like the ones
        // the tests insert.
        assertEquals(3, ((GridView) first.findViewById(R.id.gv)).getAdapter().getCount());
        // A review without pictures hides its grid entirely instead of showing an empty one.
        assertEquals(View.GONE, row(activity, 1).findViewById(R.id.gv).getVisibility());
        assertEquals("温州老王", text(row(activity, 1), R.id.tv_name));
    }

    @Test
    public void loadMoreAndPullToRefresh() throws Exception {
        AppraisalActivity activity = openReviews(1);
        ListView ls = reviewList(activity);
        // load more: the footer's click asks for page 2, the last
        ListAdapter all = ls.getAdapter();
        ((ViewGroup) all.getView(all.getCount() - 1, null, ls)).getChildAt(0).performClick();
        // 10 + 2 = 12 once page 2 has been appended, so the wait ends only when the whole second
        // page is in.
        waitUntil(() -> reviews(activity).getCount() == 12);
        // Row 11, the last, is the oldest review because the list runs newest first.
        assertEquals("小区绿化很好，物业也负责。", text(row(activity, 11), R.id.tv_appraisal));
        // a review written meanwhile; pulling down reloads page 1
        JSONObject written = JSONObject.parseObject("{\"room_id\":1,\"member_id\":1,\"equipment\":5,\"env\":5,"
                + "\"traffic\":5,\"context\":\"刚写的评价\",\"url\":\"[]\",\"time\":" + System.currentTimeMillis() + "}");
        // The row goes straight into the server store, so only a new request can show it.
        server.store.insert("evaluations", "evaluate_id", written);
        pull(ls);
        // A refresh replaces the list instead of appending to it: one page of 10 with the new
        // review on top. Appending would give 13 or more.
        waitUntil(() -> reviews(activity).getCount() == 10 && "刚写的评价".equals(text(row(activity, 0), R.id.tv_appraisal)));
    }

    @Test
    public void aPullOrDragWhileLoadingStartsNoSecondLoad() throws Exception {
        // dragged up to the end and on past it, again while page 2 loads: page 2 comes once
        AppraisalActivity dragged = openReviews(1);
        // The first drag that reaches the end starts page 2. The other drags arrive while it is
        // loading and must not start a second request.
        for (int i = 0; i < 10; i++) {
            pushUp(reviewList(dragged));
        }
        waitUntil(() -> reviews(dragged).getCount() >= 12);
        // The wait accepts 12 or more, and this asserts exactly 12, which catches a doubled page 2
        // that would make 14.
        assertEquals(12, reviews(dragged).getCount());
        // pulled again while the refresh loads: one refresh, so load more then asks for page 2
        AppraisalActivity pulled = openReviews(1);
        // Room 1 now has 13 reviews.
        server.store.insert("evaluations", "evaluate_id", JSONObject.parseObject("{\"room_id\":1,\"member_id\":1,"
                + "\"equipment\":5,\"env\":5,\"traffic\":5,\"context\":\"刚写的评价\",\"url\":\"[]\",\"time\":" + System.currentTimeMillis() + "}"));
        pull(reviewList(pulled));
        // The second pull arrives while the first refresh is still loading.
        pull(reviewList(pulled));
        waitUntil(() -> "刚写的评价".equals(text(row(pulled, 0), R.id.tv_appraisal)));
        // The sleep and the empty wait give any second refresh time to answer before load more, so
        // a late answer would show up in the count below.
        Thread.sleep(300);
        waitUntil(() -> true);
        loadMore(reviewList(pulled));
        // 13 reviews after one refresh and one load more is 10 + 3. A count that stays at 10 or
        // rises past 13 means the extra pull changed which page load more asked for.
        waitUntil(() -> reviews(pulled).getCount() == 13);
    }

    /** A user's drag up a list, the list following each move. */
    private static void pushUp(View view) {
        long t = SystemClock.uptimeMillis();
        // The drag starts at y 390 and moves up in steps of 50 to 40, seven moves in all, then
        // lifts at 10.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 390, 0));
        for (int y = 340; y >= 10; y -= 50) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
            // Idling the main looper after each move lets the list scroll and run its callbacks
            // before the next event, as frames would between real touches.
            shadowOf(Looper.getMainLooper()).idle();
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 10, 0));
    }

    @Test
    public void helpfulNeedsLoginThenTogglesCount() throws Exception {
        AppraisalActivity activity = openReviews(1);
        // Without a session the help button toggles nothing; it opens the login screen for a
        // result.
        row(activity, 0).findViewById(R.id.btn_help).performClick();
        ShadowActivity.IntentForResult toLogin = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginRegActivity.class.getName(), toLogin.intent.getComponent().getClassName());
        // receiveResult below finds this request by its intent, so the list gets the login result
        // under code 250.
        assertEquals(250, toLogin.requestCode);
        // back from logging in, the list reloads as the member: their earlier like shows
        login(1);
        // RESULT_OK makes the list reload as member 1. Row 9, an older review member 1 had already
        // marked, turning selected shows that the reload happened.
        shadowOf(activity).receiveResult(toLogin.intent, Activity.RESULT_OK, null);
        waitUntil(() -> drawable(row(activity, 9).findViewById(R.id.img_help)) == R.drawable.help_select);
        row(activity, 0).findViewById(R.id.btn_help).performClick();
        // The first click raises the count from 1 to 2 and selects the icon. The next click brings
        // both back.
        waitUntil(() -> "2".equals(text(row(activity, 0), R.id.tv_help_counts)));
        assertEquals(R.drawable.help_select, drawable(row(activity, 0).findViewById(R.id.img_help)));
        row(activity, 0).findViewById(R.id.btn_help).performClick();
        waitUntil(() -> "1".equals(text(row(activity, 0), R.id.tv_help_counts)));
        assertEquals(R.drawable.help, drawable(row(activity, 0).findViewById(R.id.img_help)));
        // After the like and the unlike the table holds 2 rows, so unliking removes the row the
        // like added rather than adding another.
        assertEquals(2, server.store.table("evaluation_praises").size());
    }

    @Test
    public void writeReviewWithPicturesThenItShows() throws Exception {
        // without a session the bridge sends the user to log in
        WebActivity web = web();
        bridge(web, "toCommentEvaluateUi", 2);
        // The bridge checks the session before anything else, so without one only the login screen
        // starts.
        assertEquals(LoginRegActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
        login(1);
        bridge(web, "toCommentEvaluateUi", 2);
        CommentAppraiseActivity form = next(web, CommentAppraiseActivity.class);
        assertEquals("发表评价", form.tvTitle.getText().toString());
        assertEquals("周边配套/交通状况/环境绿化", label(form.rating1) + "/" + label(form.rating2) + "/" + label(form.rating3));

        submit(form);
        // The checks run in order, each empty rating before the text, so the first toast names
        // equipment.
        assertEquals("请评分周边配套", ShadowToast.getTextOfLatestToast());
        ((ViewGroup) form.rating1.getChildAt(0)).getChildAt(3).performClick();
        ((ViewGroup) form.rating3.getChildAt(0)).getChildAt(1).performClick();
        // Star index 3 on the first row gives 4 and index 1 on the third row gives 2, the
        // equipment 4 and env 2 stored below. Traffic is still unrated.
        submit(form);
        assertEquals("请评分交通状况", ShadowToast.getTextOfLatestToast());
        ((ViewGroup) form.rating2.getChildAt(0)).getChildAt(4).performClick();
        // A text of only spaces counts as empty, so the content check ignores whitespace.
        form.etComment.setText("   ");
        submit(form);
        assertEquals("请输入评价内容", ShadowToast.getTextOfLatestToast());
        form.etComment.setText("采光好，离公园近。");
        // The counter reads length/140. The sentence is 9 characters, full-width punctuation
        // included: 3 + 1 + 4 + 1.
        assertEquals("9/140字", form.tvTextCount.getText().toString());

        // the add cell opens the selector; three are picked, then the second removed
        form.gv.getAdapter().getView(0, null, form.gv).findViewById(R.id.iv_image).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(MultiImageSelectorActivity.class.getName(), pick.intent.getComponent().getClassName());
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            // An opaque colour that differs by index, so the three files are not identical.
            paths.add(picture("pick" + i + ".jpg", 0xff000000 | (i * 0x404040)));
        }
        // The selector's EXTRA_RESULT list, delivered with RESULT_OK, is how the form receives the
        // picked paths.
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT, paths));
        // Three pictures plus the add cell make 4.
        assertEquals(4, form.gv.getAdapter().getCount());
        form.gv.getAdapter().getView(1, null, form.gv).findViewById(R.id.iv_close).performClick();
        // One picture removed leaves two pictures plus the add cell.
        assertEquals(3, form.gv.getAdapter().getCount());

        submit(form);
        // Uploading the pictures and posting the review run asynchronously, and the form finishes
        // only once they succeed.
        waitUntil(form::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        JSONObject stored = server.store.find("evaluations", "context", "采光好，离公园近。");
        assertEquals(4, stored.getIntValue("equipment"));
        assertEquals(2, stored.getIntValue("env"));
        assertEquals(5, stored.getIntValue("traffic"));
        // The url field is a JSON array string of upload addresses, one per kept picture: 2.
        JSONArray urls = JSONArray.parseArray(stored.getString("url"));
        assertEquals(2, urls.size());
        // The name after an address's last '/' must be a key of the server's uploaded images, so
        // the stored address points at a real upload.
        assertTrue(server.uploads.images.containsKey(urls.getString(1).substring(urls.getString(1).lastIndexOf('/') + 1)));

        AppraisalActivity reviews = openReviews(2);
        View mine = row(reviews, 0);
        assertEquals("采光好，离公园近。", text(mine, R.id.tv_appraisal));
        assertEquals(2, ((GridView) mine.findViewById(R.id.gv)).getAdapter().getCount());
        // Room 2 now has 3 reviews, this one newest and shown first.
        assertEquals("共 3 条评价", reviews.tvTotalComment.getText().toString());
        // the list's own write button opens the form for the same room
        reviews.findViewById(R.id.btn_convert_comment).performClick();
        Intent write = shadowOf(reviews).getNextStartedActivity();
        assertEquals(CommentAppraiseActivity.class.getName(), write.getComponent().getClassName());
        assertEquals(2, write.getIntExtra("roomId", 0));
    }

    @Test
    public void pictureOpensPagerAtTappedIndex() throws Exception {
        AppraisalActivity activity = openReviews(1);
        GridView grid = (GridView) row(activity, 0).findViewById(R.id.gv);
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.iv_image).performClick();
        AppraisalViewPageActivity pager = next(activity, AppraisalViewPageActivity.class);
        // The pager gets all three pictures, not only the tapped one, and opens at the tapped
        // index 1.
        assertEquals(3, pager.viewPager.getAdapter().getCount());
        assertEquals(1, pager.viewPager.getCurrentItem());
        assertEquals(3, pager.layoutIndex.getChildCount());
        // One dot per picture: the current one is green and the others grey.
        assertEquals(R.drawable.pic_index_green, drawable(pager.layoutIndex.getChildAt(1)));
        assertEquals(R.drawable.pic_index_gray, drawable(pager.layoutIndex.getChildAt(0)));
        // ViewPager reports the page change synchronously here, so the dots update without a wait.
        pager.viewPager.setCurrentItem(2);
        assertEquals(R.drawable.pic_index_green, drawable(pager.layoutIndex.getChildAt(2)));
        assertEquals(R.drawable.pic_index_gray, drawable(pager.layoutIndex.getChildAt(1)));
        assertTrue(pager.findViewById(R.id.pinch_image_view) instanceof PinchImageView);
    }

    /** The submit button takes one click per frame. */
    private static void submit(CommentAppraiseActivity form) throws Exception {
        // Without this wait, the second and third submits in writeReviewWithPicturesThenItShows
        // would be taken as repeats, and their toasts would not change.
        waitUntil(() -> true);
        form.btnCommentAppraisal.performClick();
    }

    /** A small picture in the app's files, as the gallery would hold it. */
    private static String picture(String name, int color) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The absolute path is what the selector result carries back to the form.
        return file.getAbsolutePath();
    }
}
