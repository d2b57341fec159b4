package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceView;

/**
 * Stand-in for the GPUImage fork's camera filter for live streaming (GL and a video encoder,
 * not rebuilt here). It holds the camera, filter, view and frame listener it is given; no frame
 * is filtered, so the listener hears none.
 */
public class a_2 {

    private Camera camera;
    private f filter = new f();
    private SurfaceView view;
    private b_2.b_3 frameListener;

    public a_2(Context context, boolean outputFrames) {
    }

    /** The output's video settings. */
    public void a(int bitrate, int encoderType, int width, int height, int frameRate, boolean landscape) {
    }

    public void setOnFrameAvailableListener(b_2.b_3 listener) {
        this.frameListener = listener;
    }

    /** Takes the camera's frames, turned by the orientation and flipped as asked. */
    public void a(Camera camera, int orientation, boolean flipHorizontal, boolean flipVertical) {
        this.camera = camera;
    }

    /** Releases the camera it holds. */
    public void a(boolean keepCamera) {
        if (!keepCamera) {
            camera = null;
        }
    }

    /** The view the preview shows in. */
    public void a(SurfaceView view) {
        this.view = view;
    }

    /** Uses this filter. */
    public void a(f filter) {
        this.filter = filter;
    }
}
