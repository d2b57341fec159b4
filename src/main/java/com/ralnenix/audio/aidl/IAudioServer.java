package com.ralnenix.audio.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The interface of the audio service of Hisense devices (a service of the device's own karaoke
 * app, bound by AudioServiceClient). Its .aidl file, and so the order of its remote calls, is not
 * in this project: asInterface gives a service that lives in this process and none for a remote
 * one.
 */
public interface IAudioServer extends IInterface {
    void setRecording(boolean isStart) throws RemoteException;

    int writeAudio(byte[] buffer, int size) throws RemoteException;

    int readAudio(byte[] output, int size) throws RemoteException;

    int readMixed(byte[] output, int size) throws RemoteException;

    void setTrackInfo(String musicName, String path) throws RemoteException;

    void release() throws RemoteException;

    int getPosition() throws RemoteException;

    int getState() throws RemoteException;

    void setVolume(int movt) throws RemoteException;

    void setEqualizerBand(int band, int movt) throws RemoteException;

    void setLoop(boolean isLoop) throws RemoteException;

    void setEnabled(boolean enabled) throws RemoteException;

    void setPitch(int pitch) throws RemoteException;

    void setReverb(int type, int value) throws RemoteException;

    void setEqBands(int enabled, int[] gainValue, int[] bands) throws RemoteException;

    void initPlay() throws RemoteException;

    int getPlaySamplerNumber() throws RemoteException;

    void setPitchFromAndroid(int value) throws RemoteException;

    abstract class Stub extends Binder implements IAudioServer {
        private static final String DESCRIPTOR = "com.ralnenix.audio.aidl.IAudioServer";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IAudioServer asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof IAudioServer ? (IAudioServer) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
