/*
 * Keeps each setting in a field and answers true from every boolean call, whatever its arguments
 * or the engine's state. Only the login and publisher callbacks are ever called; the room, player,
 * event, side-data and audio-prep callbacks are stored but never invoked, unlike the SDK, which
 * reports room, stream and play events through them.
 */
package com.zego.zegoliveroom;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

import com.zego.zegoliveroom.callback.IZegoAudioPrepCallback2;
import com.zego.zegoliveroom.callback.IZegoLiveEventCallback;
import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback;
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoMediaSideCallback;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.constants.ZegoAvConfig;
import com.zego.zegoliveroom.entity.ZegoExtPrepSet;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

/**
 * Stand-in for the Zego live room engine. There is no media server and no engine: the settings are
 * kept, and initialising and logging in to a room succeed and report so to the caller's callback.
 * Publishing reports the stream started (state 0) on the main thread once the call has returned
 * and, while aux is on, asks the publisher callback for its accompaniment in real time, 20 ms at a
 * time, as the engine mixes it in; the data goes nowhere. Playing only notes the stream; no video
 * or side data travels.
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

    /**
     * The completion callback runs inside this call, before it returns, with error 0 and an empty
     * stream list. The SDK reports the login asynchronously once its server answers, so code that
     * depends on the order of loginRoom's return and the callback behaves differently here.
     */
    public boolean loginRoom(String roomId, String roomName, int role, IZegoLoginCompletionCallback callback) {
        this.roomId = roomId;
        callback.onLoginCompletion(0, new ZegoStreamInfo[0]);
        return true;
    }

    public boolean logoutRoom() {
        roomId = null;
        return true;
    }

    private IZegoRoomCallback roomCallback;
    private volatile IZegoLivePublisherCallback publisherCallback;
    private IZegoLivePlayerCallback playerCallback;
    private IZegoLiveEventCallback liveEventCallback;
    private IZegoMediaSideCallback mediaSideCallback;
    private IZegoAudioPrepCallback2 audioPrepCallback;
    private volatile String publishingStreamId;
    private String playingStreamId;
    private volatile boolean auxEnabled;
    private boolean cameraEnabled = true;
    private boolean micEnabled = true;
    private boolean frontCam = true;
    private int playVolume = 100;

    public static void setPreviewWaterMarkRect(Rect rect) {
    }

    public static void setPublishWaterMarkRect(Rect rect) {
    }

    public void setZegoRoomCallback(IZegoRoomCallback callback) {
        roomCallback = callback;
    }

    public void setZegoLivePublisherCallback(IZegoLivePublisherCallback callback) {
        publisherCallback = callback;
    }

    public void setZegoLivePlayerCallback(IZegoLivePlayerCallback callback) {
        playerCallback = callback;
    }

    public void setZegoLiveEventCallback(IZegoLiveEventCallback callback) {
        liveEventCallback = callback;
    }

    public void setZegoMediaSideCallback(IZegoMediaSideCallback callback) {
        mediaSideCallback = callback;
    }

    /**
     * Nothing ever passes a frame to this callback, and enableAudioPrep2 does nothing, whereas the
     * SDK hands it each captured frame once audio prep is enabled.
     */
    public void setZegoAudioPrepCallback2(IZegoAudioPrepCallback2 callback) {
        audioPrepCallback = callback;
    }

    public boolean startPublishing2(String streamId, String title, int flag, String mixStreamId, String params, int channelIndex) {
        publishingStreamId = streamId;
        IZegoLivePublisherCallback callback = publisherCallback;
        if (callback != null) {
            // as the engine's callbacks do, the state comes on the main thread after this call returns
            new Handler(Looper.getMainLooper()).post(
                    () -> callback.onPublishStateUpdate(0, streamId, new java.util.HashMap<String, Object>()));
        }
        Thread aux = new Thread(() -> {
            // 20 ms of 44.1 kHz 16-bit stereo a turn, while this stream is published
            while (streamId.equals(publishingStreamId)) {
                IZegoLivePublisherCallback current = publisherCallback;
                if (auxEnabled && current != null) {
                    current.onAuxCallback(3528);
                }
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "zego-aux");
        aux.setDaemon(true);
        aux.start();
        return true;
    }

    public boolean stopPublishing() {
        publishingStreamId = null;
        return true;
    }

    public boolean startPlayingStream(String streamId, Object view) {
        playingStreamId = streamId;
        return true;
    }

    public boolean stopPlayingStream(String streamId) {
        if (streamId != null && streamId.equals(playingStreamId)) {
            playingStreamId = null;
        }
        return true;
    }

    public boolean startPreview() {
        return true;
    }

    public boolean stopPreview() {
        return true;
    }

    public boolean setPreviewView(Object view) {
        return true;
    }

    public boolean setPreviewViewMode(int mode) {
        return true;
    }

    public boolean setViewMode(int mode, String streamId) {
        return true;
    }

    public boolean setFrontCam(boolean front) {
        frontCam = front;
        return true;
    }

    public boolean enableCamera(boolean enable) {
        cameraEnabled = enable;
        return true;
    }

    public boolean enableMic(boolean enable) {
        micEnabled = enable;
        return true;
    }

    public boolean enableAux(boolean enable) {
        auxEnabled = enable;
        return true;
    }

    public boolean enableAGC(boolean enable) {
        return true;
    }

    public boolean enableBeautifying(int feature) {
        return true;
    }

    public boolean enableTrafficControl(int properties, boolean enable) {
        return true;
    }

    public boolean setPlayVolume(int volume) {
        playVolume = volume;
        return true;
    }

    /** No microphone is captured here, so the level is silence. */
    public float getCaptureSoundLevel() {
        return 0f;
    }

    public void setMediaSideFlags(boolean start, boolean onlyAudioPublish) {
    }

    public void setMediaSideFlags(boolean start, boolean onlyAudioPublish, int channelIndex) {
    }

    public void sendMediaSideInfo(java.nio.ByteBuffer data, int dataLen, boolean packet, int channelIndex) {
    }
}
