package com.ralnenix.karaoke.impls.prefs;

import android.content.Context;

/**
 * Per-device playback quirks, read from {@link DeviceUtilsImpl}.
 */
public class DeviceProfile {
    private final DeviceUtilsImpl device;

    private DeviceProfile(Context context) {
        device = DeviceUtilsImpl.getInstance(context);
    }

    public static DeviceProfile of(Context context) {
        return new DeviceProfile(context);
    }

    /**
     * True on the devices whose player reports positions at twice the real rate (Huawei
     * low-latency karaoke and Hlte boxes), so the progress bar shows half the values.
     */
    public boolean halvesProgress() {
        return device.hasLowLatencyAudio() || device.isHlte();
    }
}
