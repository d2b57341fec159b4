package cn.galnenor.android.scanner.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.util.DisplayMetrics;

/**
 * Plain stand-in for the scanner's camera, a device: no camera is driven. The picture in front of
 * the lens is the one given to {@link #setFrame}; each requested preview frame is that picture,
 * handed to the caller's handler like a camera callback.
 */
public final class CameraManager {

    private static Bitmap frame;

    private final Context context;
    private Rect framingRect;
    private boolean open;

    public CameraManager(Context context) {
        this.context = context;
    }

    /** What the camera sees from now on; null for nothing. */
    public static synchronized void setFrame(Bitmap picture) {
        frame = picture;
    }

    public void openDriver() {
        open = true;
    }

    public void closeDriver() {
        open = false;
    }

    /** The square in the middle of the screen where the code is to be held: 5/8 of the width. */
    public synchronized Rect getFramingRect() {
        if (framingRect == null) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            int size = metrics.widthPixels * 5 / 8;
            int left = (metrics.widthPixels - size) / 2;
            int top = (metrics.heightPixels - size) / 2;
            framingRect = new Rect(left, top, left + size, top + size);
        }
        return framingRect;
    }

    /** Sends the next preview frame (a Bitmap in obj) to handler as message what. */
    public void requestPreviewFrame(Handler handler, int what) {
        Bitmap picture;
        synchronized (CameraManager.class) {
            picture = frame;
        }
        if (open && picture != null) {
            handler.obtainMessage(what, picture).sendToTarget();
        }
    }
}
