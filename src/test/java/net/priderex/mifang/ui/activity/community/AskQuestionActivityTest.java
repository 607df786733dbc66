/*
 * Robolectric tests for asking a question as member 1. The first test chooses labels in
 * LabelSettingActivity and passes its result back, adds six pictures through the selector's
 * result, removes one and posts. It then reads the stored question on the stub server: labels
 * joined by '|', and the text followed by image tags whose file names must all be in the server's
 * uploads. The second test posts again and again, each time breaking one rule in the order the
 * screen checks them, and only the last post adds a row.
 */
package net.priderex.mifang.ui.activity.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.priderex.mifang.BaseAppTest;
import net.priderex.mifang.R;
import net.priderex.mifang.bean.LabelBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class AskQuestionActivityTest extends BaseAppTest {

    /** A small picture file, as the image selector hands back its path. */
    static String picture(String name) throws IOException {
        // The app's cache directory is writable inside the Robolectric sandbox; calling again with
        // the same name overwrites the file.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect; any small bitmap would do.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    static String repeat(char c, int times) {
        // A new char array holds only '\0', so replacing it yields the character the given number
        // of times, e.g. ('问', 3) gives three of them; a negative count throws
        // NegativeArraySizeException.
        return new String(new char[times]).replace('\0', c);
    }

    @Test
    public void asksWithChosenLabelsAndPictures() throws Exception {
        login(1);
        AskQuestionActivity ask = open(AskQuestionActivity.class);
        click(ask.tvAddLabel);
        // The intent is kept so the label screen's result can be routed back to this request with
        // receiveResult.
        Intent toLabels = shadowOf(ask).getNextStartedActivity();
        LabelSettingActivity labels = Robolectric.buildActivity(LabelSettingActivity.class, toLabels).setup().get();
        assertEquals("添加标签", labels.tv_title.getText().toString());
        labels.etSearch.setText("房");
        labels.etSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The search for "房" is expected to match four labels in the stub data.
        waitUntil(() -> labels.fbl_searched_label.getChildCount() == 4);
        click(labels.fbl_searched_label.getChildAt(0));
        // The same label clicked a second time only raises a toast and is not added twice, so the
        // count below stays at two.
        click(labels.fbl_searched_label.getChildAt(0));
        assertEquals("该标签已添加", ShadowToast.getTextOfLatestToast());
        click(labels.fbl_searched_label.getChildAt(1));
        click(labels.tvSubmit);
        // This hands the label screen's result code and intent back to the asking screen, as the
        // framework would after it finishes.
        shadowOf(ask).receiveResult(toLabels, shadowOf(labels).getResultCode(), shadowOf(labels).getResultIntent());
        assertEquals("2个标签", ask.tvAddLabel.getText().toString());

        click(ask.findViewById(R.id.rl_camera));
        assertEquals(View.VISIBLE, ask.llPicRoot.getVisibility());
        // With no pictures yet, the only cell is the add cell, and it starts the selector asking
        // for at most six.
        click(ask.gv.getAdapter().getView(0, null, ask.gv).findViewById(R.id.iv_image));
        Intent selector = shadowOf(ask).getNextStartedActivity();
        assertEquals(6, selector.getIntExtra("count", 0));
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            paths.add(picture("ask" + i + ".png"));
        }
        // Selected paths come back under "select_result", as the selector would return them.
        shadowOf(ask).receiveResult(selector, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
        assertEquals("6", ask.tvPicNum.getText().toString());
        assertEquals(6, ask.gv.getAdapter().getCount()); // six pictures and no add cell
        click(ask.gv.getAdapter().getView(0, null, ask.gv).findViewById(R.id.iv_close));
        assertEquals("5", ask.tvPicNum.getText().toString());
        assertEquals(6, ask.gv.getAdapter().getCount()); // five and the add cell

        ask.et_title.setText("学区房和二手房怎么选？");
        ask.et_content.setText("附上看过的几套房子的照片。");
        click(ask.findViewById(R.id.tv_post));
        waitUntil(ask::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // The stub table holds 12 questions before this post, so the new one is number 13.
        JSONObject question = server.store.find("questions", "question_id", 13);
        assertEquals("学区房|二手房", question.getString("label"));
        assertTrue(question.getString("context").startsWith("附上看过的几套房子的照片。\r\n<img src='http://"));
        // Each match captures the file name after "/img/" up to the closing quote, which is the
        // key the upload was stored under.
        Matcher image = Pattern.compile("/img/([^']+)'").matcher(question.getString("context"));
        int images = 0;
        for (; image.find(); images++) {
            assertNotNull(server.uploads.images.get(image.group(1)));
        }
        // Six pictures were chosen and one was removed, so five image tags remain.
        assertEquals(5, images);
    }

    @Test
    public void refusesBadTitleNoLabelAndBadText() throws Exception {
        login(1);
        AskQuestionActivity ask = open(AskQuestionActivity.class);
        // Each click below fails one check, in order: empty title, title over 50, no label, empty
        // content, content of 500 or more.
        View post = ask.findViewById(R.id.tv_post);
        click(post);
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        ask.et_title.setText(repeat('问', 51));
        click(post);
        assertEquals("标题不超过50字", ShadowToast.getTextOfLatestToast());
        ask.et_title.setText(repeat('问', 50));
        click(post);
        assertEquals("至少需要一个标签", ShadowToast.getTextOfLatestToast());
        // The label is built directly and passed back as the result list, without going through
        // the label screen.
        LabelBean label = new LabelBean();
        label.label_id = "5";
        label.label_name = "租房";
        click(ask.tvAddLabel);
        shadowOf(ask).receiveResult(shadowOf(ask).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("result", new ArrayList<>(Arrays.asList(label))));
        click(post);
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        ask.et_content.setText(repeat('字', 500));
        click(post);
        assertEquals("字数不能超过500字", ShadowToast.getTextOfLatestToast());
        // None of the refused posts reached the server; the table still holds its 12 rows.
        assertEquals(12, server.store.table("questions").size());
        // 499 characters passes where 500 failed, so the content must stay under 500.
        ask.et_content.setText(repeat('字', 499));
        click(post);
        waitUntil(ask::isFinishing);
        assertEquals(13, server.store.table("questions").size());
    }
}
