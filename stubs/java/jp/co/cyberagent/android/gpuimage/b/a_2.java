package jp.co.cyberagent.android.gpuimage.b;

/**
 * Stand-in for the GPUImage fork's video encoder control (not rebuilt here): it reports the
 * software encoder (0) and encodes nothing; a push start is reported to its listener at once.
 */
public class a_2 {

    public static final int SOFTWARE_ENCODER = 0;

    public interface a_3 {
        void a();
    }

    /** Starts the encoder. */
    public static void a() {
    }

    /** Stops the encoder. */
    public static void b() {
    }

    /** The encoder type for recording. */
    public static int d() {
        return SOFTWARE_ENCODER;
    }

    /** The encoder type for streaming. */
    public static int e() {
        return SOFTWARE_ENCODER;
    }

    /** Starts pushing; the listener hears the start. */
    public static void a(a_3 listener) {
        listener.a();
    }
}
