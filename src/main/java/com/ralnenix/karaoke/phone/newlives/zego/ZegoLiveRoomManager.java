package com.ralnenix.karaoke.phone.newlives.zego;

import android.text.TextUtils;
import android.widget.Toast;

import com.ralnenix.karaoke.KaraokeApplication;
import com.ralnenix.karaoke.impls.model.LoginModel;
import com.ralnenix.karaoke.impls.prefs.DeviceUtilsImpl;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.zego.zegoavkit2.audiodevice.ZegoExternalAudioDevice;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.constants.ZegoAvConfig;
import com.zego.zegoliveroom.entity.ZegoExtPrepSet;

public class ZegoLiveRoomManager {
    private ZegoLiveRoom liveRoom = null;
    private ZegoAvConfig avConfig;
    private static ZegoLiveRoomManager instance;
    private boolean testEnv;
    private boolean externalRenderEnabled = false;
    private boolean externalAudioEnabled = true; // 外部音频设备
    private boolean hardwareAccelEnabled = false;
    private boolean hardwareEncode = true; // 硬编硬解
    private boolean hardwareDecode = true;
    private boolean rateControl = true; // 流量控制
    private long appId = 0;
    private byte[] signKey = null;

    private ZegoLiveRoomManager() {
        liveRoom = new ZegoLiveRoom();
    }

    public static ZegoLiveRoomManager getInstance() {
        if (instance == null) {
            synchronized (ZegoLiveRoomManager.class) {
                if (instance == null) {
                    instance = new ZegoLiveRoomManager();
                }
            }
        }
        return instance;
    }

    private byte[] fetchSignKey(long appId) {
        return SignKeyProvider.getSignKey(appId);
    }

    /**
     * 初始化sdk
     *
     * @param appId   Zego派发的数字ID, 各个开发者的唯一标识
     * @param signKey 签名，由Zego派发的签名, 用于验证合法性
     */
    private void initSdk(long appId, byte[] signKey) {
        setupAudioDevice();
        boolean ret = false;
        ret = liveRoom.initSDK(appId, signKey, KaraokeApplication.getAppContext());
        this.appId = appId;
        this.signKey = signKey;
        if (!ret) {
            Toast.makeText(KaraokeApplication.getAppContext(), "", Toast.LENGTH_LONG).show();
        } else {
            avConfig = new ZegoAvConfig(2);
            avConfig.setVideoCaptureResolution(320, 240);
            avConfig.setVideoEncodeResolution(320, 240);
            avConfig.setVideoBitrate(500000);
            liveRoom.setAVConfig(avConfig);
            setHardwareEncode(hardwareEncode);
            setHardwareDecode(hardwareDecode);
            setRateControl(rateControl);
        }
    }

    private void setupAudioDevice() {
        if (testEnv) {
            ZegoLiveRoom.setTestEnv(true);
        }
        if (externalAudioEnabled) {
            if (DeviceUtilsImpl.getInstance(KaraokeApplication.getAppContext()).isHlte()) {
                ZegoExternalAudioDevice.enableExternalAudioDevice(true);
            }
            // 外部音频设备
            if (DeviceUtilsImpl.getInstance(KaraokeApplication.getAppContext()).hasLowLatencyAudio()) {
                ZegoExternalAudioDevice.enableExternalAudioDevice(true);
            }
        }
    }

    /**
     *  开启前处理
     * */
    private void enableAudioPrep(){
        ZegoExtPrepSet audioPrepSet = new ZegoExtPrepSet();
        audioPrepSet.encode = false;
        audioPrepSet.sampleRate = 44100;
        audioPrepSet.channel = 1;
        audioPrepSet.samples = 1024;
        if(DeviceUtilsImpl.getInstance(KaraokeApplication.getAppContext()).isHlte()||DeviceUtilsImpl.getInstance(KaraokeApplication.getAppContext()).hasLowLatencyAudio()){
            ZegoLiveRoom.enableAudioPrep2(false, audioPrepSet);
        }else {
            ZegoLiveRoom.enableAudioPrep2(true, audioPrepSet);
        }
    }

    /**
     * 设置唯一标识和标识名称
     */
    public void setUser(LoginModel loginModel) {
        String uid = null;
        String name = null;
        if (loginModel != null && loginModel.getUserModel() != null) {
            uid = loginModel.getUserModel().getId() + "";
            name = loginModel.getUserModel().getName();
        }
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(name)) {
            long time = System.currentTimeMillis();
            uid = time + "";
            name = "Android_" + AppHelper.getDeviceModel() + "-" + time;
        }
        ZegoLiveRoom.setUser(uid, name);
    }

    public void setHardwareEncode(boolean hardwareEncode) {
        if (hardwareEncode && rateControl) {
            rateControl = true;
            liveRoom.enableRateControl(true);
        }
        this.hardwareEncode = hardwareEncode;
        ZegoLiveRoom.requireHardwareEncoder(hardwareEncode);
    }

    public void logout() {
        liveRoom.logoutRoom();
    }

    public void setHardwareDecode(boolean hardwareDecode) {
        this.hardwareDecode = hardwareDecode;
        ZegoLiveRoom.requireHardwareDecoder(hardwareDecode);
    }

    public void start() {
        enableAudioPrep();
        if (appId <= 0) {
            // Zego app id
            appId = 1234567890L;
            signKey = fetchSignKey(appId);
        }
        initSdk(appId, signKey);
    }

    public void setRateControl(boolean rateControl) {
        if (rateControl && hardwareEncode) {
            hardwareEncode = true;
            ZegoLiveRoom.requireHardwareEncoder(true);
        }
        this.rateControl = rateControl;
        liveRoom.enableRateControl(rateControl);
    }

    public void release() {
        ZegoLiveRoom.setTestEnv(false);
        ZegoLiveRoom.enableExternalRender(false);
        ZegoLiveRoom.setVideoCaptureFactory(null);
        ZegoLiveRoom.setVideoFilterFactory(null);
        liveRoom.unInitSDK();
    }

    public ZegoLiveRoom getLiveRoom() {
        return liveRoom;
    }
}
