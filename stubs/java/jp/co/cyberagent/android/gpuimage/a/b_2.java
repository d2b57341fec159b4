package jp.co.cyberagent.android.gpuimage.a;

import android.content.Context;

/**
 * Stand-in for one of the GPUImage fork's named camera filters (shortened name as the app uses
 * it). The fork's GL shaders are not rebuilt here; the filter changes nothing.
 */
public class b_2 extends jp.co.cyberagent.android.gpuimage.f {

    public b_2(Context context) {
    }
}
