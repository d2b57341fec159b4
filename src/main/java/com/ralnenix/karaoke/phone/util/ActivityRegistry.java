/*
 * Tracks open activities in a static list kept in registration order, where the many alias methods
 * all lead to register, unregister or finishActivity. The singleton instance holds the application
 * context and a single headset-plug receiver, registered when the first listener arrives and
 * unregistered when the last leaves. The window helpers all add the keep-screen-on flag, and the
 * orientation helpers lock or release the requested orientation.
 */
package com.ralnenix.karaoke.phone.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.support.v4.app.Fragment;
import android.view.Window;
import android.view.WindowManager;

import com.ralnenix.karaoke.phone.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the stack of open activities, the window setup the playing screens share and the
 * listeners for headset plug changes.
 */
public class ActivityRegistry {
    /**
     * Static and shared by all callers; register refuses duplicates, and last and prepare rely on
     * newest entries sitting at the end.
     */
    private static final List<Activity> activities = new ArrayList<Activity>();
    private static ActivityRegistry instance;

    /**
     * The receiver exists only while this list is non-empty.
     */
    private final List<HeadsetListener> headsetListeners = new ArrayList<HeadsetListener>();
    private final Context context;
    private BroadcastReceiver headsetReceiver;

    public interface HeadsetListener {
        void onHeadsetChanged(boolean bConnected);
    }

    private ActivityRegistry(Context context) {
        // Holding the application context keeps the singleton from pinning whichever activity
        // first asked for it.
        this.context = context.getApplicationContext();
    }

    /**
     * Only the first caller's context is kept; contexts passed on later calls are ignored.
     */
    public static synchronized ActivityRegistry getInstance(Context context) {
        if (instance == null) {
            instance = new ActivityRegistry(context);
        }
        return instance;
    }

    public synchronized void register(HeadsetListener listener) {
        // Null and repeat listeners are dropped, so each listener hears a plug change once.
        if (listener == null || headsetListeners.contains(listener)) {
            return;
        }
        headsetListeners.add(listener);
        // One receiver serves every listener and is created only for the first one.
        if (headsetReceiver == null) {
            headsetReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    // The plug broadcast's state extra is 1 when plugged; a missing extra defaults
                    // to 0 and counts as disconnected.
                    boolean connected = intent.getIntExtra("state", 0) == 1;
                    // Iterating a copy lets a listener unregister from inside its callback without
                    // breaking the loop.
                    for (HeadsetListener l : new ArrayList<HeadsetListener>(headsetListeners)) {
                        l.onHeadsetChanged(connected);
                    }
                }
            };
            context.registerReceiver(headsetReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
        }
    }

    public synchronized void unregister(HeadsetListener listener) {
        headsetListeners.remove(listener);
        // The receiver goes only when no listeners remain, and the field is nulled so the next
        // register creates a fresh one.
        if (headsetListeners.isEmpty() && headsetReceiver != null) {
            context.unregisterReceiver(headsetReceiver);
            headsetReceiver = null;
        }
    }

    /* ---------- activity stack ---------- */

    public static synchronized void register(Activity activity) {
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    /** A fragment registers the activity that holds it. */
    public static void register(Fragment fragment) {
        register(fragment.getActivity());
    }

    public static void add(Activity activity) {
        register(activity);
    }

    public static void addActivity(Activity activity) {
        register(activity);
    }

    public static void attach(Activity activity) {
        register(activity);
    }

    /** The page switcher's back (showProfilePage) closes the page through this. */
    public static void start(Activity activity) {
        finishActivity(activity);
    }

    public static synchronized void unregister(Activity activity) {
        activities.remove(activity);
    }

    public static void remove(Activity activity) {
        unregister(activity);
    }

    public static void removeActivity(Activity activity) {
        unregister(activity);
    }

    public static void finishActivity(Activity activity) {
        // The activity leaves the list even if it is already finishing; finish is called only when
        // it is not.
        unregister(activity);
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    public static void closeActivity(Activity activity) {
        finishActivity(activity);
    }

    public static void back(Activity activity) {
        finishActivity(activity);
    }

    /** Drops the activities that have already finished. */
    public static synchronized void prepare() {
        // Walking backwards keeps index removal from skipping the entry after each one removed.
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (activities.get(i).isFinishing()) {
                activities.remove(i);
            }
        }
    }

    /** Finishes every registered activity. */
    public static synchronized void stop() {
        // Finishes over a copy, then empties the list, so nothing registered survives this call.
        for (Activity activity : new ArrayList<Activity>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }

    /** The open activity of this class registered last, or null. */
    public static synchronized Activity last(Class<? extends Activity> type) {
        // Searches newest first: with Main, Player and a finishing Player registered in that
        // order, last(Player) returns the first Player.
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (type.isInstance(activities.get(i)) && !activities.get(i).isFinishing()) {
                return activities.get(i);
            }
        }
        return null;
    }

    public static synchronized int getUserHomePageCount() {
        int count = 0;
        for (Activity activity : activities) {
            // Matches the exact simple class name, so subclasses under other names are not
            // counted.
            if ("NewUserHomePageActivity".equals(activity.getClass().getSimpleName())) {
                count++;
            }
        }
        return count;
    }

    /** Brings the main page back on top of the stack and closes the caller. */
    public static void openMain(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        // CLEAR_TOP finishes activities above an existing main page in its task; those stay in the
        // list until prepare drops them.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        finishActivity(activity);
    }

    /* ---------- window and orientation ---------- */

    public static void applyWindowFlags(Window window) {
        // Keeps the display awake while this window is showing.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public static void register(Window window) {
        applyWindowFlags(window);
    }

    public static void registerWindow(Window window) {
        applyWindowFlags(window);
    }

    public static void initWindow(Window window) {
        applyWindowFlags(window);
    }

    public static void setupWindow(Window window) {
        applyWindowFlags(window);
    }

    public static void attachWindow(Window window) {
        applyWindowFlags(window);
    }

    public static void applyWindowStyle(Window window) {
        applyWindowFlags(window);
    }

    public static void setStatusBarTranslucent(Window window) {
        // Lets content draw under the status bar, then applies the keep-screen-on flag.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        applyWindowFlags(window);
    }

    public static void lockOrientation(Activity activity) {
        // Holds whatever orientation the screen has at the moment of the call.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
    }

    public static void unlockOrientation(Activity activity) {
        // Returns the orientation choice to the system.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    public static void refresh(Activity activity) {
        unlockOrientation(activity);
    }

    public static void restoreState(Activity activity) {
        unlockOrientation(activity);
    }
}
