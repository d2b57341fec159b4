/*
 * Takes over uncaught exceptions. It reports the throwable to MobclickAgent and starts a Looper
 * thread that shows a toast and relaunches the app's launch activity. It then gathers version and
 * Build fields into deviceInfo, writes them with the stack traces to a timestamped file on
 * external storage, waits three seconds and kills the process. appContext has to be set by
 * uncaughtException before handleException and collectDeviceInfo read it. deviceInfo has to be
 * filled by collectDeviceInfo before saveCrashInfoToFile reads it. One instance is created when
 * the class loads and is shared through getInstance.
 */
package com.ralnenix.karaoke;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.ralnenix.kalaok.R;
import com.ralnenix.log.Logger;
import com.pgyersdk.crash.PgyCrashManager;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * <p>Description: UncaughtException处理类,当程序发生Uncaught异常的时候,有该类来接管程序,并记录发送错误报告.</p>
 */

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Folder name created directly under the external storage root to hold the crash logs.
     */
    public final String crashDir = "com.ralnenix" + "." + "kalaok" + ".crash";

    private Thread.UncaughtExceptionHandler defaultHandler;
    private Context appContext;
    private Map<String, String> deviceInfo = new HashMap<String, String>();
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
    private static CrashHandler instance = new CrashHandler();

    private CrashHandler() {

    }

    public static CrashHandler getInstance() {
        return instance;
    }

    /**
     * A null throwable returns true at once, so no toast, relaunch or file happens.
     */
    private boolean handleException(Throwable e) {
        if (e == null) {
            return true;
        }
        Logger.error("handleException--------Throwable", e.toString());
        // A Toast needs a thread with a Looper, so a fresh thread prepares one, shows the message
        // and relaunches the launch activity; loop() keeps that thread alive so the toast can
        // appear.
        new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                Toast.makeText(appContext, "很抱歉,程序出现异常,即将退出.", Toast.LENGTH_LONG).show();
                Intent i = appContext.getPackageManager().getLaunchIntentForPackage(appContext.getPackageName());
                // NEW_TASK is needed because the start comes from the application context rather
                // than an activity; a package without a launch intent would make this line throw.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                appContext.startActivity(i);
                Looper.loop();
            }
        }.start();

        collectDeviceInfo(appContext);
        saveCrashInfoToFile(e);
        return true;
    }

    /**
     * Builds key=value lines from deviceInfo followed by the traces, and returns the file name, or
     * null when writing throws.
     */
    private String saveCrashInfoToFile(Throwable throwable) {
        Logger.error("saveCrashInfo2File--------Throwable", throwable.toString());

        StringBuffer sb = new StringBuffer();
        for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            sb.append(key + "=" + value + "\n");
        }

        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        Throwable cause = throwable;
        // Prints the trace of the throwable and then of each cause in turn, until getCause returns
        // null.
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String result = writer.toString();
        sb.append(result);
        try {
            long timestamp = System.currentTimeMillis();
            String time = dateFormat.format(new Date());
            // The millisecond timestamp keeps the names of two crashes within the same second
            // apart.
            String fileName = "crash-" + time + "-" + timestamp + ".log";
            // When storage isn't mounted nothing is written, yet the name is still returned.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                String path = Environment.getExternalStorageDirectory().getPath() + "/" + crashDir + "/";
                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdir();
                }
                FileOutputStream fos = new FileOutputStream(path + fileName);
                fos.write(sb.toString().getBytes());
                fos.close();
            }
            return fileName;
        } catch (Exception e) {
            Log.e("CrashHandler", "an error occured while writing file...", e);
        }
        return null;
    }

    /**
     * Adds versionName and versionCode, then every field declared on Build, read by reflection; a
     * field that fails, such as one with a null value whose toString throws, is logged and
     * skipped.
     */
    public void collectDeviceInfo(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                deviceInfo.put("versionName", versionName);
                deviceInfo.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("CrashHandler", "an error occured when collect package info", e);
        }

        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                deviceInfo.put(field.getName(), field.get(null).toString());
                Log.d("CrashHandler", field.getName() + " : " + field.get(null));
            } catch (Exception e) {
                Log.e("CrashHandler", "an error occured when collect crash info", e);
            }
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // appContext is only assigned here, and both handleException and collectDeviceInfo read
        // it.
        appContext = BaseApplication.getAppContext();
        MobclickAgent.reportError(BaseApplication.getAppContext(), ex);
        if (!handleException(ex) && defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
            return;
        }
        try {
            // Gives the toast thread three seconds before the process is killed.
            Thread.sleep(3000);
        } catch (InterruptedException e) {
            // The interruption is reported to PgyCrashManager only when the isUsePGY resource is
            // true.
            if (appContext.getResources().getBoolean(R.bool.isUsePGY)) {
                PgyCrashManager.reportCaughtException(KaraokeApplication.getAppContext(), e);
            }
            Log.e("CrashHandler", "error : ", e);
        }
        // killProcess ends the process, and System.exit(1) follows as a second way out.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(1);
    }

}
