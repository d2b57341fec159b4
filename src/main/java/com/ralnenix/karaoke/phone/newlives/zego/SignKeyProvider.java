package com.ralnenix.karaoke.phone.newlives.zego;

/**
 * The sign key of the live SDK for the app id. The code names a placeholder app id
 * (ZegoLiveRoomManager.start), so its key is a placeholder too: 32 zero bytes, made once.
 */
public class SignKeyProvider {

    private static byte[] signKey;

    public static void init() {
        if (signKey == null) {
            signKey = new byte[32];
        }
    }

    public static byte[] getSignKey(long appId) {
        init();
        return signKey;
    }
}
