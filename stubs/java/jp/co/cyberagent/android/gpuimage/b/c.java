package jp.co.cyberagent.android.gpuimage.b;

/**
 * Stand-in for the GPUImage fork's recorder (a video encoder, not rebuilt here): it holds the
 * output path it is given and writes nothing.
 */
public class c {

    private static String output;

    /** The file the recording goes to. */
    public static void a(String path) {
        output = path;
    }

    /** Stops recording. */
    public static void b() {
    }

    /** Prepares recording. */
    public static void c() {
    }
}
