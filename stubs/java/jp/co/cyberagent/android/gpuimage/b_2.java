package jp.co.cyberagent.android.gpuimage;

import java.nio.ByteBuffer;

/**
 * Stand-in for the GPUImage fork's frame notice: b_3 hears each filtered frame.
 */
public class b_2 {

    public interface b_3 {
        void onFrameAvailable(int format, ByteBuffer buffer, byte[] bytes, int width, int height, int timeStamp);
    }
}
