/*
 * Checks the profile screen reached from the Mine tab: each field's value from the stub server,
 * editing through the dialogs each row opens, and the avatar flow of pick, crop and upload. open
 * logs in member 1, goes through MineFragmentTest.openMine and the edit link, and waits for the
 * nickname so fields can be read at once. find and pick walk the open dialog's view tree to reach
 * its date or number pickers. Every edit is checked both on screen and in the server's member
 * record.
 */
package net.priderex.mifang.ui.activity.mine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.priderex.mifang.BaseAppTest;
import net.priderex.mifang.R;
import net.priderex.mifang.ui.activity.common.MainActivity;
import net.priderex.mifang.ui.fragment.MineFragmentTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My profile, opened from the Mine tab's edit link: its fields and the avatar. */
public class PersonInfoActivityTest extends BaseAppTest {

    private PersonInfoActivity open() throws Exception {
        login(1);
        MainActivity main = MineFragmentTest.openMine();
        main.findViewById(R.id.l_layout_edit_info).performClick();
        PersonInfoActivity activity = next(main, PersonInfoActivity.class);
        // Fields are filled from the server reply; until the nickname is nonempty the others may
        // still be blank.
        waitUntil(() -> activity.tv_nick_name.length() > 0);
        return activity;
    }

    /** The views of this type under the root, in layout order. */
    static <T extends View> List<T> find(View root, Class<T> type, List<T> into) {
        // A matching view is added but not searched further, so a match nested inside another
        // match is skipped. Other view groups are searched depth first in child order, and a root
        // that neither matches nor is a ViewGroup adds nothing.
        if (type.isInstance(root)) {
            into.add(type.cast(root));
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                find(((ViewGroup) root).getChildAt(i), type, into);
            }
        }
        return into;
    }

    /** The options of the picker dialog now open, as a user scrolls them, then 确定. */
    static void pick(int... values) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Pickers come in layout order, so values[i] goes to the i-th picker. More values than
        // pickers fails with an index error, and pickers past the last value keep their current
        // setting.
        List<NumberPicker> pickers = find(dialog.getWindow().getDecorView(), NumberPicker.class, new ArrayList<>());
        for (int i = 0; i < values.length; i++) {
            pickers.get(i).setValue(values[i]);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void showsAndEditsEachField() throws Exception {
        PersonInfoActivity activity = open();
        assertEquals("温州老王", activity.tv_nick_name.getText().toString());
        assertEquals("王明", activity.tv_real_name.getText().toString());
        assertEquals("laowang", activity.tv_user_name.getText().toString());
        assertEquals("1985-06-01", activity.tv_birthday.getText().toString());
        assertEquals("男", activity.tv_sex.getText().toString());
        assertEquals("浙江省 温州市 鹿城区", activity.tv_place.getText().toString());

        click(activity.findViewById(R.id.rl_nick_name));
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = dialog.findViewById(R.id.et_input);
        assertEquals("温州老王", input.getText().toString());
        // Input of only spaces is rejected with a toast, and the dialog stays open.
        input.setText("  ");
        dialog.findViewById(R.id.btn_ok).performClick();
        assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // a CJK character weighs 2, and a name at most 11
        input.setText("温州老王和小米一起");
        // Nine CJK characters weigh 18, which is over 11. Five weigh 10 and six would weigh 12, so
        // setting the text alone cuts it to the first five and shows the over-length toast.
        assertEquals("长度超过限制", ShadowToast.getTextOfLatestToast());
        assertEquals("温州老王和", input.getText().toString());
        dialog.findViewById(R.id.btn_ok).performClick();
        waitUntil(() -> activity.tv_nick_name.getText().toString().equals("温州老王和"));

        click(activity.findViewById(R.id.rl_birthday));
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // DatePicker counts months from zero, so month 4 is May and the field shows 1990-05-20.
        find(picker.getWindow().getDecorView(), DatePicker.class, new ArrayList<>()).get(0).updateDate(1990, 4, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> activity.tv_birthday.getText().toString().equals("1990-05-20"));

        click(activity.findViewById(R.id.rl_sex));
        // Index 1 of the sex picker is 女.
        pick(1);
        waitUntil(() -> activity.tv_sex.getText().toString().equals("女"));

        click(activity.findViewById(R.id.rl_place));
        pick(0, 0, 5); // from assets/city.json
        // The chosen place shows its three parts joined without spaces, unlike the spaced value
        // loaded at start.
        waitUntil(() -> activity.tv_place.getText().toString().equals("北京市市辖区海淀区"));

        // Each edit reached the server: member 1's record holds the new values exactly as
        // displayed.
        JSONObject member = server.accounts.member(1);
        assertEquals("温州老王和", member.getString("nick_name"));
        assertEquals("1990-05-20", member.getString("birthday"));
        assertEquals("女", member.getString("sex"));
        assertEquals("北京市市辖区海淀区", member.getString("place"));
    }

    @Test
    public void changesAvatarByPickCropAndUpload() throws Exception {
        PersonInfoActivity activity = open();
        click(activity.findViewById(R.id.rl_head_img));
        // Tapping the avatar starts a gallery pick, which the test answers with a content URI as
        // the gallery would.
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        // The picked image goes to the system crop action, which is asked for a 200 × 200 output.
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals("content://media/external/images/media/7", crop.getData().toString());
        assertEquals(200, crop.getIntExtra("outputX", 0));
        assertEquals(200, crop.getIntExtra("outputY", 0));
        // the crop writes its output where the intent says
        File cropped = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // The test writes the cropped JPEG itself at the EXTRA_OUTPUT path, since no crop app
        // runs.
        try (FileOutputStream out = new FileOutputStream(cropped)) {
            Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The crop result carries no data, so the screen must read the file it named and upload
        // it.
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, null);
        // head_img starts empty and is set once the upload and the profile update reach the
        // server.
        waitUntil(() -> !server.accounts.member(1).getString("head_img").isEmpty());
        String url = server.accounts.member(1).getString("head_img");
        assertTrue(url, url.startsWith(server.address().substring("http://".length()) + "/img/"));
        // The name after the last slash keys the upload store, whose bytes must match the cropped
        // file exactly.
        assertArrayEquals(Files.readAllBytes(cropped.toPath()), server.uploads.images.get(url.substring(url.lastIndexOf('/') + 1)));
    }
}
