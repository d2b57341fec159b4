package jp.co.cyberagent.android.gpuimage;

/**
 * Stand-in for the camera-filter fork of GPUImage (GL shaders and a video encoder, not rebuilt
 * here): a filter, the plain one that leaves the picture as it is. The named filters in package
 * a extend it.
 */
public class f {

    private int mode;

    /** The plain filter's mode (the picture is left as it is in every mode here). */
    public void a(int mode) {
        this.mode = mode;
    }
}
