package com.ralnenix.kalaok;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;

import stubs.server.StubServer;

/**
 * Starts the app the way Robolectric hosts it (see the README): the application from the manifest,
 * then the launcher activity, or -Dstart.activity=CLASS with -Dstart.extras=key=value,key=value.
 * It follows each activity the app starts, prints the one it reached with the texts on screen and
 * saves a PNG of that screen to -Dstart.png (target/start.png). With -Dstart.server=true the stand-in
 * backend runs in this process on the port of the app's host setting (R.string.host). -Dstart.tabs=1,2
 * switches the main page to those tabs, prints each one's texts and saves its PNG next to the first
 * one (start-tab2.png). The first-run terms overlay is answered with its Agree button (同意), as a user
 * does, unless -Dstart.agree=false. -Dstart.user=NAME:PASSWORD logs a user of the server's data file
 * in; -Dstart.clicks=TEXT,TEXT then clicks those texts in turn, on the dialog that shows or the
 * screen, swiping the page up as a user does until the text shows, follows the screens they open and
 * saves the last one, with its dialog, to start-clicks.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApplication.class, qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer server = null;
        if (Boolean.getBoolean("start.server")) {
            server = new StubServer();
            server.start(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.host)).getPort());
        }
        try {
            follow();
        } finally {
            if (server != null) server.stop();
        }
    }

    private void follow() throws Exception {
        String name = System.getProperty("start.activity", "");
        Intent intent;
        if (name.isEmpty()) {
            intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        } else {
            intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), name);
        }
        for (String pair : System.getProperty("start.extras", "").split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
        }
        System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());
        int hops = Integer.getInteger("start.hops", 5);
        Activity activity = null;
        while (intent != null && intent.getComponent() != null && hops-- >= 0) {
            Class<? extends Activity> cls;
            try {
                cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                System.out.println(intent.getComponent().getClassName() + " is not in the build yet");
                break;
            }
            System.out.println("starting: " + cls.getName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            activity = controller.get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Integer.getInteger("start.wait", 5)));
            intent = shadowOf(activity).getNextStartedActivity();
        }
        if (activity == null) return;
        System.out.println("reached: " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("texts on screen:" + texts);
        String png = System.getProperty("start.png", "target/start.png");
        if (!"false".equals(System.getProperty("start.agree")) && AppDriver.find(root, "同意") != null) {
            AppDriver.click(activity, "同意");
            System.out.println("answered the terms overlay: 同意");
        }
        String user = System.getProperty("start.user", "");
        if (user.contains(":")) {
            AppDriver.logIn(user.substring(0, user.indexOf(':')), user.substring(user.indexOf(':') + 1));
            System.out.println("logged in: " + user.substring(0, user.indexOf(':')));
        }
        save(root, png);
        for (String tab : System.getProperty("start.tabs", "").split(",")) {
            if (tab.isEmpty()) continue;
            activity.getClass().getMethod("switchTab", int.class).invoke(activity, Integer.parseInt(tab));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            AppDriver.settle();
            StringBuilder tabTexts = new StringBuilder();
            collectTexts(root, tabTexts);
            System.out.println("tab " + tab + ":" + tabTexts);
            save(root, png.replace(".png", "-tab" + tab + ".png"));
        }
        String clicks = System.getProperty("start.clicks", "");
        if (clicks.isEmpty()) return;
        for (String text : clicks.split(",")) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            boolean onDialog = dialog != null && dialog.isShowing() && AppDriver.find(dialog.getWindow().getDecorView(), text) != null;
            if (!onDialog) scrollTo(root, text);
            AppDriver.click(onDialog ? dialog.getWindow().getDecorView() : root, text);
            System.out.println("clicked: " + text);
            if (shadowOf(activity).peekNextStartedActivity() != null) {
                activity = AppDriver.next(activity);
                root = activity.getWindow().getDecorView();
                System.out.println("opened: " + activity.getClass().getName() + "\n" + AppDriver.texts(activity));
            }
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog:\n" + AppDriver.texts(dialog.getWindow().getDecorView()));
        }
        save(root, png.replace(".png", "-clicks.png"));
    }

    /** Swipes the page's scrollable view up, as a user does, until the text shows (a list binds its rows as they come on screen). */
    private static void scrollTo(View root, String text) {
        for (int swipe = 0; swipe < 10 && AppDriver.find(root, text) == null; swipe++) {
            View list = scrollable(root);
            if (list == null) return;
            Rect shown = new Rect();
            list.getGlobalVisibleRect(shown);
            float x = shown.exactCenterX(), from = shown.bottom - shown.height() / 5f, to = shown.top + shown.height() / 5f;
            long now = SystemClock.uptimeMillis();
            for (int step = 0; step <= 10; step++) {
                int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
                MotionEvent event = MotionEvent.obtain(now, now + step * 20, action, x, from + (to - from) * step / 10, 0);
                root.dispatchTouchEvent(event);
                event.recycle();
            }
            AppDriver.settle();
        }
    }

    /** The largest shown view under root that can scroll down. */
    private static View scrollable(View view) {
        if (!view.isShown()) return null;
        View best = view.canScrollVertically(1) ? view : null;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = scrollable(((ViewGroup) view).getChildAt(i));
            if (found != null && (best == null || found.getHeight() * found.getWidth() > best.getHeight() * best.getWidth())) best = found;
        }
        return best;
    }

    private static void save(View root, String png) throws Exception {
        int w = root.getWidth() > 0 ? root.getWidth() : 480, h = root.getHeight() > 0 ? root.getHeight() : 800;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View window = dialog.getWindow().getDecorView();
            window.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST));
            window.layout(0, 0, window.getMeasuredWidth(), window.getMeasuredHeight());
            canvas.drawColor(0x99000000);
            boolean bottom = (dialog.getWindow().getAttributes().gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM;
            canvas.translate((w - window.getWidth()) / 2f, bottom ? h - window.getHeight() : (h - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved: " + png);
    }

    private static void collectTexts(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
