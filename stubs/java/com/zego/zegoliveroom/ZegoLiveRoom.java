package com.zego.zegoliveroom;

import android.content.Context;

import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.constants.ZegoAvConfig;
import com.zego.zegoliveroom.entity.ZegoExtPrepSet;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

/**
 * Stand-in for the Zego live room engine. There is no media server and no engine: the settings are
 * kept, and initialising and logging in to a room succeed and report so to the caller's callback.
 */
public class ZegoLiveRoom {
    private static String userId;
    private static String userName;

    private ZegoAvConfig avConfig;
    private boolean initialised;
    private String roomId;

    public boolean initSDK(long appId, byte[] signKey, Context context) {
        initialised = true;
        return true;
    }

    public boolean unInitSDK() {
        initialised = false;
        roomId = null;
        return true;
    }

    public boolean setAVConfig(ZegoAvConfig config) {
        avConfig = config;
        return true;
    }

    public static void setTestEnv(boolean testEnv) {
    }

    public static void enableAudioPrep2(boolean enable, ZegoExtPrepSet prepSet) {
    }

    public static boolean setUser(String id, String name) {
        userId = id;
        userName = name;
        return true;
    }

    public static void requireHardwareEncoder(boolean require) {
    }

    public static void requireHardwareDecoder(boolean require) {
    }

    public static void enableExternalRender(boolean enable) {
    }

    public static void setVideoCaptureFactory(Object factory) {
    }

    public static void setVideoFilterFactory(Object factory) {
    }

    public boolean enableRateControl(boolean enable) {
        return true;
    }

    public boolean loginRoom(String roomId, String roomName, int role, IZegoLoginCompletionCallback callback) {
        this.roomId = roomId;
        callback.onLoginCompletion(0, new ZegoStreamInfo[0]);
        return true;
    }

    public boolean logoutRoom() {
        roomId = null;
        return true;
    }
}
