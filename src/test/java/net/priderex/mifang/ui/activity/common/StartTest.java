/*
 * Tests of the app's start. The launcher intent opens the guide, whose last page shows a start
 * button; the button stores isGuide and opens MainActivity. There the tabs switch fragments or,
 * without a session, open the login screen. Further tests cover the update dialog driven by the
 * server's newestVersion setting, the crash handler writing its report and passing the exception
 * on, and the two back presses that leave the main screen.
 */
package net.priderex.mifang.ui.activity.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.priderex.mifang.BaseAppTest;
import net.priderex.mifang.CrashHandler;
import net.priderex.mifang.app.AppContext;
import net.priderex.mifang.ui.fragment.CommunityFragment;
import net.priderex.mifang.ui.fragment.HomeFragment;
import net.priderex.mifang.ui.fragment.IntentFragment;
import net.priderex.mifang.ui.fragment.MineFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends BaseAppTest {

    @Test
    public void launcherShowsGuideThenMainScreenAndItsTabs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // AppContext.onCreate ran: the crash handler is the default one
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());

        // The launch intent is resolved from the manifest, so the assertion below checks the
        // declared launcher activity, not just the class built here.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, launch).setup().get();
        assertEquals(GuideActivity.class.getName(), launch.getComponent().getClassName());
        // There are four guide pages, and the start button stays invisible until the last one,
        // index 3.
        assertEquals(4, guide.vp.getAdapter().getCount());
        // the first page's image has loaded (Glide decodes it off the main thread)
        waitUntil(() -> ((ImageView) guide.vp.getChildAt(0)).getDrawable() != null);
        assertEquals(View.INVISIBLE, guide.btnStart.getVisibility());
        guide.vp.setCurrentItem(3);
        assertEquals(View.VISIBLE, guide.btnStart.getVisibility());
        click(guide.btnStart);
        // isGuide is stored before the guide finishes; a later launch checks it, as the end of
        // this test shows.
        assertTrue(AppContext.getPrefBoolean("isGuide", false));
        assertTrue(guide.isFinishing());

        MainActivity main = next(guide, MainActivity.class);
        assertTrue(shown(main) instanceof HomeFragment);
        // the permission request went to the system's dialog
        assertTrue(Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions)
                .containsAll(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE)));
        // Robolectric records the permission request as a started activity with this action.
        // Taking it here leaves only the tabs' launches for the started() checks below.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(main).getNextStartedActivity().getAction());
        click(main.lLayoutCommunity);
        assertTrue(shown(main) instanceof CommunityFragment);
        // not logged in: the intention and mine tabs open the login screen
        click(main.lLayoutIntention);
        started(main, LoginRegActivity.class);
        click(main.lLayoutMine);
        started(main, LoginRegActivity.class);
        // The login screen opened, but the shown fragment stayed on the community tab.
        assertTrue(shown(main) instanceof CommunityFragment);
        // With a session the same two tabs switch fragments instead.
        login(1);
        click(main.lLayoutIntention);
        assertTrue(shown(main) instanceof IntentFragment);
        click(main.lLayoutMine);
        assertTrue(shown(main) instanceof MineFragment);
        click(main.lLayoutHomePage);
        assertTrue(shown(main) instanceof HomeFragment);

        // a later run goes straight to the main screen
        GuideActivity again = Robolectric.buildActivity(GuideActivity.class, launch).setup().get();
        // With isGuide stored, the guide finishes during setup and starts MainActivity.
        assertTrue(again.isFinishing());
        started(again, MainActivity.class);
    }

    @Test
    public void newerVersionOpensTheUpdateDialog() throws Exception {
        // 1.1 is newer than the app's versionName 1.0, the value the crash report test also
        // expects.
        server.store.setSetting("newestVersion", "1.1");
        // Granting every permission the start asks for keeps the permission request out of this
        // test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CALL_PHONE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The version check answers asynchronously, so the dialog only exists after the wait.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("大王，我们更新了，更新才有王者待遇呦！",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        // The positive button opens a market: link for the app's own package.
        assertEquals("market://details?id=net.priderex.mifang", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void uncaughtExceptionWritesTheCrashReport() throws Exception {
        // The report is expected under mifang/crash in external storage, so that storage is
        // reported as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // on a phone the handler the report is passed on to ends the process: record it instead
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> passedOn = new ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> passedOn.add(ex));
        // init runs after the recording lambda is installed, so the lambda is the handler
        // CrashHandler passes the exception on to.
        CrashHandler.getInstance().init(AppContext.getInstance());
        try {
            // An exception not caught on a new thread goes to the default handler, and join waits
            // until that handler has finished.
            Thread thread = new Thread(() -> {
                throw new IllegalStateException("boom", new IOException("disk"));
            });
            thread.start();
            thread.join();
        } finally {
            // Restored in finally, so later tests keep the previous handler even if an assertion
            // fails.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        File report = new File(Environment.getExternalStorageDirectory(), "mifang/crash/crash.log");
        String text = new String(Files.readAllBytes(report.toPath()), "UTF-8");
        // The report holds the version name and Build fields as key=value lines, followed by the
        // stack trace with its cause.
        assertTrue(text.contains("versionName=1.0\n"));
        assertTrue(text.contains("MODEL=" + Build.MODEL + "\n"));
        assertTrue(text.contains("java.lang.IllegalStateException: boom"));
        assertTrue(text.contains("Caused by: java.io.IOException: disk"));
        // Exactly one entry: the exception is passed on once, after the report has been written.
        assertEquals(1, passedOn.size());
        assertEquals("程序出错啦~即将退出", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backPressedTwiceExits() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first back press only warns; the screen stays open.
        pressBack(main);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        pressBack(main);
        assertTrue(main.isFinishing());
    }

    private static void pressBack(Activity activity) {
        // Both down and up are sent, as for a real key press.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
