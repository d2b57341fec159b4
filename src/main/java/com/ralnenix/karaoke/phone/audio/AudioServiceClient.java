package com.ralnenix.karaoke.phone.audio;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.ralnenix.audio.aidl.IAudioServer;

public class AudioServiceClient implements AudioServiceApi {
    private IAudioServer service;
    static AudioServiceClient instance;
    boolean bound = false;
    ConnectCallback callback;

    public static AudioServiceClient getInstance() {
        if (instance == null) {
            instance = new AudioServiceClient();
        }
        return instance;
    }

    private AudioServiceClient() {
        super();
    }

    private IAudioServer getService() {
        return service;
    }

    @Override
    public int getMode() {
        return 0;
    }

    @Override
    public void setRecording(boolean isStart) {
        try {
            getService().setRecording(isStart);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int writeAudio(byte[] buffer, int size) {
        try {
            return getService().writeAudio(buffer, size);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public int readAudio(byte[] output, int size) {
        try {
            return getService().readAudio(output, size);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public int readMixed(byte[] output, int size) {
        try {
            return getService().readMixed(output, size);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public void setTrackInfo(int trackCount, String musicName, String path) {
        try {
            getService().setTrackInfo(musicName, path);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void release() {
        try {
            getService().release();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getPosition() {
        try {
            if (getService() == null) return -1;
            return getService().getPosition();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public int getState() {
        try {
            return getService().getState();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public void setVolume(int movt) {
        try {
            getService().setVolume(movt);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setEqualizerBand(int i, int movt) {
        try {
            getService().setEqualizerBand(i, movt);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setLoop(boolean isLoop) {
        try {
            getService().setLoop(isLoop);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        try {
            getService().setEnabled(enabled);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setPitch(int pitch) {
        try {
            getService().setPitch(pitch);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setReverb(int type, int value) {
        try {
            getService().setReverb(type, value);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setEqBands(int enabled, int[] gainValue, int[] bands) {
        try {
            getService().setEqBands(enabled, gainValue, bands);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initPlay() {
        try {
            getService().initPlay();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getPlaySamplerNumber() {
        try {
            return getService().getPlaySamplerNumber();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public void setPitchFromAndroid(int value) {
        try {
            getService().setPitchFromAndroid(value);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder boundService) {
            service = IAudioServer.Stub.asInterface(boundService);
            if (callback != null) {
                callback.onConnected(true);
                callback = null;
            }
            bound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
        }
    };

    public void unbind(Context ctx) {
        if (bound) {
            ctx.unbindService(connection);
            service = null;
            bound = false;
        }
    }

    public void bind(Context ctx, ConnectCallback cb) {
        callback = cb;
        if (!bound) {
            boolean isBind;
            Intent intent = new Intent();
            intent.setAction("com.ralnenix.karaoke.service.AUDIO_SERVER");
            intent.setPackage("com.ralnenix.karaok.tlkgmic.service");
            isBind = ctx.bindService(intent, connection, Context.BIND_AUTO_CREATE);
            Log.e("", "isBind==" + isBind);
            if (!isBind) {
                if (cb != null) {
                    cb.onConnected(false);
                }
            }
        }
    }

    public boolean isBound() {
        return bound;
    }

    public interface ConnectCallback {
        void onConnected(boolean sucess);
    }
}
