package com.ralnenix.karaoke.impls.play.live;

import com.ralnenix.karaoke.impls.model.RoomConfig;
import com.ralnenix.karaoke.impls.prefs.VivoAudioManager;
import com.ralnenix.karaoke.phone.karaoke.HeadsetMonitor;

/**
 * The live room's sound effect on a Vivo device, which plays the singer's mic with its own effect:
 * the players import these statically.
 */
public final class VivoLiveEffect {

    /** The device effect the room chose, by the room type's ordinal. */
    public static int vivoEffectValue;

    private VivoLiveEffect() {
    }

    /** The room type picks the device's effect. */
    public static void setVivoEffect(RoomConfig roomConfig) {
        vivoEffectValue = roomConfig.roomType.ordinal();
        VivoAudioManager.playEffect(vivoEffectValue);
    }

    /** The device's live effect is open while a headset is plugged in, and closed without. */
    public static void setVivoLiveEffect(boolean headsetOn) {
        VivoAudioManager.setEffectOpen(headsetOn ? 1 : 0);
        VivoAudioManager.playEffect(vivoEffectValue);
    }

    public static boolean isHeadMicOn() {
        return HeadsetMonitor.headsetConnected;
    }
}
