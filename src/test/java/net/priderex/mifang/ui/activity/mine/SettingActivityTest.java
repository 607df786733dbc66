/*
 * Walks the Settings screen reached from the Mine tab's grid. It covers three items that only
 * toast 即将开放, the cache size with its confirm-to-clear dialog, the change-phone screen and the
 * about screen with the app version. A 2048-byte file placed in the cache directory before
 * Settings opens makes the shown size nonzero. Clearing can then be seen both as the size turning
 * to 0K and as the file's removal.
 */
package net.priderex.mifang.ui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import net.priderex.mifang.BaseAppTest;
import net.priderex.mifang.R;
import net.priderex.mifang.app.AppContext;
import net.priderex.mifang.ui.activity.common.MainActivity;
import net.priderex.mifang.ui.fragment.MineFragmentTest;
import net.priderex.mifang.util.DeviceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings, opened from the Mine tab's grid: coming-soon items, the cache, change phone, about. */
public class SettingActivityTest extends BaseAppTest {

    @Test
    public void comingSoonCacheChangePhoneAndAbout() throws Exception {
        login(1);
        // not the first start of this version, whose cache clear runs in the background
        AppContext.putString("version", DeviceUtils.getAppVersionName());
        MainActivity main = MineFragmentTest.openMine();
        // The 2048 bytes keep the shown size above 0K.
        File cached = new File(main.getCacheDir(), "page.cache");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        // Settings is built from the intent of grid item 5, as a tap there would start it.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, MineFragmentTest.gridItem(main, 5)).setup().get();
        for (int id : new int[]{R.id.r_layout_push_setting, R.id.r_layout_share_link, R.id.r_layout_score}) {
            // Clearing toasts before each click makes each check see only that item's toast.
            ShadowToast.reset();
            click(settings.findViewById(id));
            assertEquals("即将开放", ShadowToast.getTextOfLatestToast());
        }

        // The size is filled in after opening, so the test waits before reading it.
        waitUntil(() -> settings.tvCache.length() > 0);
        String size = settings.tvCache.getText().toString();
        assertNotEquals("0K", size);
        click(settings.findViewById(R.id.r_layout_remove_cache));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitUntil(() -> true);
        // The negative button cancels, so the size text is unchanged.
        assertEquals(size, settings.tvCache.getText().toString());
        click(settings.findViewById(R.id.r_layout_remove_cache));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定清理缓存？", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming empties the cache: the size reads 0K and the file is gone.
        waitUntil(() -> settings.tvCache.getText().toString().equals("0K"));
        assertFalse(cached.exists());

        // change phone opens its screen, whose check button only swaps the rows
        click(settings.findViewById(R.id.r_layout_change_phone));
        ResetPhoneActivity phone = next(settings, ResetPhoneActivity.class);
        assertEquals("修改手机号码", phone.tvTitle.getText().toString());
        // The check button hides the phone row with INVISIBLE, which keeps its space. It shows the
        // code row and relabels itself 验证.
        click(phone.btnCheck);
        assertEquals(View.INVISIBLE, phone.llPhone.getVisibility());
        assertEquals(View.VISIBLE, phone.llCheckCode.getVisibility());
        assertEquals("验证", phone.btnCheck.getText().toString());

        click(settings.findViewById(R.id.r_layout_about_us));
        AboutUsActivity about = next(settings, AboutUsActivity.class);
        // The about screen shows the package's versionName with a leading v.
        String version = main.getPackageManager().getPackageInfo(main.getPackageName(), 0).versionName;
        assertEquals("v" + version, about.tvVersion.getText().toString());
    }
}
