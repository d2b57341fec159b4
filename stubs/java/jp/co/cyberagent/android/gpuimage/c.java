package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceView;

/**
 * Stand-in for the GPUImage fork's camera renderer and recorder (GL and a video encoder, not
 * rebuilt here). It holds the camera, filter, view and preview listener it is given; starting
 * the rendering (e()) starts the camera's preview and tells the listener; nothing is filtered,
 * drawn or encoded.
 */
public class c {

    private Camera camera;
    private f filter = new f();
    private SurfaceView view;
    private e.a_2 previewListener;
    private boolean rendering;

    public c(Context context) {
    }

    /** Uses this filter. */
    public void a(f filter) {
        this.filter = filter;
    }

    /** Takes the camera's frames, turned by the orientation and flipped as asked. */
    public void a(Camera camera, int orientation, boolean flipHorizontal, boolean flipVertical) {
        this.camera = camera;
    }

    /** Who hears that the preview started. */
    public void a(e.a_2 listener) {
        this.previewListener = listener;
    }

    /** The view the preview shows in. */
    public void a(SurfaceView view) {
        this.view = view;
    }

    /** The recording's video settings. */
    public void a(int bitrate, int encoderType, int width, int height, int frameRate, boolean landscape) {
    }

    /** Prepares the renderer. */
    public void a() {
    }

    /** Switches between the front and back camera. */
    public void b() {
    }

    /** Stops rendering. */
    public void c() {
        rendering = false;
    }

    /** Starts rendering the camera's preview. */
    public void e() {
        if (rendering) {
            return;
        }
        rendering = true;
        if (camera != null) {
            camera.startPreview();
        }
        if (previewListener != null) {
            previewListener.d();
        }
    }
}
