/*
 * The host stand-in: the app's start under Robolectric, not a test. README's start command runs it
 * (its name matches none of surefire's test patterns, so `mvn test` leaves it out): it starts the
 * stand-in server, starts the app from its launcher as a phone does, prints what the first screens
 * show and saves a picture of the main screen as target/main-screen.png. It is not part of the app.
 */
package net.priderex.mifang;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends BaseAppTest {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity launcher = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        ViewPager pager = launcher.findViewById(R.id.vp);
        TextView start = launcher.findViewById(R.id.btn_start);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            pager.setCurrentItem(i, false);
            System.out.println("guide page " + (i + 1) + "/" + pager.getAdapter().getCount() + ": "
                    + (showsImage(pager) ? "image" : "blank")
                    + (start.isShown() ? ", button \"" + start.getText() + "\"" : ""));
        }
        start.performClick();

        FragmentActivity main = (FragmentActivity) open(shadowOf(launcher).getNextStartedActivity());
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.getView() != null && !fragment.isHidden()) {
                System.out.println("tab shown: " + fragment.getClass().getSimpleName());
            }
        }
        View screen = main.getWindow().getDecorView();
        System.out.println("texts: " + texts(screen, new ArrayList<String>()));

        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/main-screen.png");
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("main screen saved as " + png.getAbsolutePath());
    }

    /** Starts the activity the intent names, as the system does, and lets its first work run. */
    private static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("screen: " + type.getSimpleName());
        return activity;
    }

    /** Whether the page the pager shows has its image, given 5 s to load as Glide does it off the main thread. */
    private static boolean showsImage(ViewPager pager) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 5000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < pager.getChildCount(); i++) {
                View page = pager.getChildAt(i);
                if (page.getLeft() - pager.getPaddingLeft() == pager.getScrollX()
                        && ((ImageView) page).getDrawable() != null) {
                    return true;
                }
            }
            Thread.sleep(10);
        } while (System.currentTimeMillis() < deadline);
        return false;
    }

    private static List<String> texts(View view, List<String> into) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            into.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
        return into;
    }
}
