package cn.smssdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MobTech's SMS verification-code service, which can't be had here. No code is
 * sent: each request is answered, on the main thread, with RESULT_ERROR and a Throwable whose
 * message is the service's JSON error ({"status":..,"detail":..}).
 */
public class SMSSDK {

    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int RESULT_COMPLETE = -1;
    public static final int RESULT_ERROR = 0;

    private static final List<EventHandler> handlers = new ArrayList<EventHandler>();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized void registerEventHandler(EventHandler handler) {
        handlers.add(handler);
    }

    public static synchronized void unregisterAllEventHandler() {
        handlers.clear();
    }

    public static void getVerificationCode(String country, String phone) {
        final Throwable error = new Throwable("{\"status\":500,\"detail\":\"SMS service unavailable\"}");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                List<EventHandler> copy;
                synchronized (SMSSDK.class) {
                    copy = new ArrayList<EventHandler>(handlers);
                }
                for (EventHandler h : copy) {
                    h.afterEvent(EVENT_GET_VERIFICATION_CODE, RESULT_ERROR, error);
                }
            }
        });
    }
}
