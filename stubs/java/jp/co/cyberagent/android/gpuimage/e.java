package jp.co.cyberagent.android.gpuimage;

/**
 * Stand-in for the GPUImage fork's preview notice: a_2.d() is told when the preview starts.
 */
public class e {

    public interface a_2 {
        void d();
    }
}
