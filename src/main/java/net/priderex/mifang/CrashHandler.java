package net.priderex.mifang;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.widget.Toast;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.priderex.mifang.app.AppContext;

/**
 * Handler module for UncaughtException
 * <p/>
 * When the program crashes, collect device information and write an error report
 * to external storage, then pass the exception on to the default handler.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static String lastLogPath = "";
    // CrashHandler instance
    private static CrashHandler INSTANCE = new CrashHandler();

    // Context of the program
    private AppContext appContext;
    // System default exception handler
    private Thread.UncaughtExceptionHandler defaultHandler;
    // To store device information, the exception information
    private Map<String, String> deviceInfo = new HashMap<String, String>();
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private CrashHandler() {
    }

    /**
     * Save the error information file
     *
     * @param logstr  text of the report
     * @param pathLog directory the log file is written to
     * @return Returns the file path, or null if writing failed
     */
    private String saveCrashLog(String logstr, String pathLog) {
        Date date = new Date();
        String time = date.toString().replace(" ", "");
        String fileName = pathLog + "crash.log";

        File file = new File(fileName);
        if (!file.getParentFile().exists())
            file.getParentFile().mkdirs();

        // Only the latest crash is kept: the old file is removed first, so the append flag below
        // never adds to a previous report.
        if (file.exists()) {
            file.delete();
        }
        try {
            file.createNewFile();
            FileWriter fw = new FileWriter(file, true);
            BufferedWriter bw = new BufferedWriter(fw);
            try {
                bw.write(logstr);
                bw.newLine();
            } finally {
                bw.close();
            }
            fw.close();
        } catch (IOException e) {
            e.printStackTrace();
            fileName = null;
        }
        return fileName;

    }


    /**
     * Return CrashHandler instance
     */
    public static CrashHandler getInstance() {
        if (INSTANCE == null)
            INSTANCE = new CrashHandler();

        return INSTANCE;
    }

    /**
     * Handle all exception
     *
     * @return false if there was no exception to handle
     */
    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }

        collectDeviceInfo(appContext);
        collectCrashInfo(ex);

        waitBeforeExit();
        return true;
    }

    /**
     * Wait for 2 seconds so the log can be written before exiting
     */
    private void waitBeforeExit() {
        try {
            Thread.sleep(2000);
        } catch (InterruptedException e) {

        }
    }


    private void collectCrashInfo(Throwable ex) {
        StringBuffer sb = new StringBuffer();
        // collect device information
        for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
            // One key=value line per entry, in HashMap order, ahead of the stack trace.
            sb.append(entry.getKey() + "=" + entry.getValue() + "\n");
        }

        // get error message
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();
        while (cause != null) {

            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String result = writer.toString();

        sb = sb.append(result);
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String dirStr = Environment.getExternalStorageDirectory().getPath() + "/mifang/crash/";
            // Null when writing failed; left unchanged when external storage is not mounted.
            lastLogPath = saveCrashLog(sb.toString(), dirStr);
        }
    }

    /**
     * Collection of the app version and device parameters
     */
    public void collectDeviceInfo(Context ctx) {
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                // Stored as the text "null" so the map never holds a null value.
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";

                deviceInfo.put("versionName", versionName);
                deviceInfo.put("versionCode", versionCode);
                deviceInfo.put("crashTime", dateFormat.format(new Date()));
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                // Build fields are static, so get(null) reads them; a field that throws, including
                // one whose value is null, is skipped.
                deviceInfo.put(field.getName(), field.get(null).toString());
            } catch (Exception e) {

            }
        }
    }

    public void init(AppContext appContext) {
        this.appContext = appContext;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // The previous default handler is kept so every crash is still passed on after the report.
        Thread.setDefaultUncaughtExceptionHandler(this);

    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        new Thread() {
            @Override
            public void run() {
                // Looper.prepare is needed before Toast.makeText on a thread other than the main
                // thread; loop() then keeps this thread alive so the toast can show while the
                // crashing thread carries on.
                Looper.prepare();
                Toast.makeText(appContext, "程序出错啦~即将退出", Toast.LENGTH_LONG).show();
                Looper.loop();
            }
        }.start();
        // The 2 s sleep inside handleException gives the toast thread time to appear before the
        // default handler ends the process.
        handleException(ex);
        // defaultHandler is captured in init, so init must run before any crash reaches this
        // handler.
        defaultHandler.uncaughtException(thread, ex);
    }

}
