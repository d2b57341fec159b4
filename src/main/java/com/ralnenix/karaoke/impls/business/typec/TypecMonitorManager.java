/*
 * Process-wide bridge to a TypecDevice sound card: effect, volume, pitch, reverb and record
 * setters forward to the SDK and return 0 when no device is held, while a background thread
 * watches the card and reports changes. stopPolling retires the current watch thread by bumping
 * pollGeneration and schedules detectTask. If the card reports type 1 or 2, detectTask marks it
 * connected, sends a connect message and starts a fresh polling thread. That thread reads the
 * serial and state every pollInterval under the manager's lock, compares them with currentState
 * and posts connect, state, plug and volume messages to handler, which forwards them to
 * stateListener and globalStateListener. closeDevice(true) ends in release, which drops the
 * singleton so the next getInstance builds a new one.
 */
package com.ralnenix.karaoke.impls.business.typec;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.typec.sdk.TypecDevice;
import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.interfaces.business.typec.IKaraokeMonitorManager;
import com.ralnenix.karaoke.util.EffectManager;
import com.ralnenix.karaoke.util.MainThreadDispatcher;
import com.ralnenix.log.Logger;

public class TypecMonitorManager implements IKaraokeMonitorManager {
    private TypecMonitorManager(Context context) {
        this.context = context;
        initDevice(context);
    }

    private void initDevice(Context context) {
        // The SDK's debug flag is read from the isDebug boolean resource.
        device = TypecDevice.getInstance(context, context.getResources().getBoolean(R.bool.isDebug));
    }

    private static TypecMonitorManager instance;

    /**
     * Double-checked creation under the class lock; it keeps the application context, so the
     * singleton holds no reference to the caller's own Activity or Service context.
     */
    public static TypecMonitorManager getInstance(Context context) {
        if (instance == null) {
            synchronized (TypecMonitorManager.class) {
                if (instance == null) {
                    instance = new TypecMonitorManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    @Override
    public int setVolume(double db) {
        // Like the other forwarding setters, this returns 0 without a device, so a missing card
        // and an SDK result of 0 look the same to callers.
        if (device == null) return 0;
        return device.setVolume(db);
    }

    @Override
    public int setVolumeFloat(float db) {
        if (device == null) return 0;
        return device.setVolumeFloat(db);
    }

    @Override
    public int setEqMode(int mode) {
        if (device == null) return 0;
        return device.setEqMode(mode);
    }

    @Override
    public int setVolumeRange(int min, int max) {
        if (device == null) return 0;
        return device.setVolumeRange(min, max);
    }

    @Override
    public synchronized int setEffect(String values) {
        // Null or blank effect strings never reach the device, and any SDK exception turns into a
        // return of 0.
        if (values == null || values.trim().equals("")) return 0;
        if (device == null) return 0;
        try {
            int res = device.setEffect(values);
            Logger.debug("setAllCustomEffectValue", values + "**********************");
            // After a custom effect is written, the remembered eqMode becomes unknownValue, so on
            // the next poll that differs from currentState, a real eq mode (anything but 99) is
            // reported through msgState.
            if (currentState != null) {
                currentState.eqMode = unknownValue;
            }
            return res;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public int setRecordEnabled(boolean enabled) {
        if (device == null) return 0;
        return device.setRecordEnabled(Boolean.valueOf(enabled));
    }

    @Override
    public String getVersion() {
        if (device == null) return null;
        return device.getVersion();
    }

    GloabalSateChangeListener globalStateListener;

    /**
     * Only one global listener is kept; a new one replaces the previous one.
     */
    public void setGlobalStateListener(GloabalSateChangeListener listener) {
        globalStateListener = listener;
    }

    StateChangeListener stateListener;

    @Override
    public void addStateChangeListener(StateChangeListener listener) {
        // Keeps a single listener slot; each call replaces whatever was set before.
        stateListener = listener;
    }

    @Override
    public int setEqGain(double g) {
        if (device == null) return 0;
        return device.setEqGain(g);
    }

    @Override
    public int setEqGainFloat(float g) {
        if (device == null) return 0;
        return device.setEqGainFloat(g);
    }

    @Override
    public int setEarBack(int level) {
        if (device == null) return 0;
        // Halves the level, rounding up: 8 becomes 4, 7 becomes 4 and 100 becomes 50.
        if (level % 2 == 0) {
            level /= 2;
        } else {
            level = (level / 2) + 1;
        }

        return device.setEarBack(level);
        //把0-100转化为typec的0-50
    }

    @Override
    public int setDeviceName(String name) {
        // Blank names are refused, and SDK exceptions are caught and reported as 0.
        if (name == null || name.trim().equals("")) return 0;
        if (device == null) return 0;
        try {
            return device.setDeviceName(name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public String getDeviceName() {
        if (device == null) return null;
        return device.getDeviceName();
    }

    public void startPolling(final Context context) {
        // The generation is captured when the thread starts. Once stopPolling increments
        // pollGeneration, this loop exits at its next check, even if detectTask has already set
        // keepAlive back to true for a newer thread.
        final int generation = pollGeneration;


        new Thread() {
            public void run() {
                Looper.prepare();
                // While lastVolume is 0, a state with volume 0 is swallowed once and lastVolume
                // becomes 1; after that, zero volumes are reported like any other value.
                int lastVolume = 0;
                Boolean isSuccess = false;
                while (keepAlive && generation == pollGeneration) {
                    Logger.debug("typec_thread", "isRun>>>" + connected + "|" + keepAlive);
                    // The manager's lock keeps each serial read, state read and currentState
                    // update from interleaving with setEffect and release, which synchronize on
                    // the same object.
                    synchronized (TypecMonitorManager.this) {
                        if (connected) {
                            String serial = getSerial();
                            Logger.debug("typec_thread", "run>>>" + connected + "|" + serial);
                            // A null or blank serial counts as a failed read.
                            isSuccess = (serial != null && !serial.trim().equals(""));
                            Logger.debug("typec_thread", "isSuccess>>>" + connected + "|" + serial);
                            if (!isSuccess) {
                                failCount++;
                                // failCount is reset by closeDevice and by a good read, so the
                                // second failed read in a row drops the device and reports a
                                // disconnect.
                                if (failCount > 1) {
                                    closeDevice(false);
                                    if (handler != null) {
                                        Message msg = handler.obtainMessage();
                                        msg.what = msgConnect;
                                        msg.obj = isSuccess;
                                        handler.sendMessage(msg);
                                    }
                                }
                            } else {
                                failCount = 0;

                                // A good serial read is followed by a full state read; the first
                                // non-null state is stored as currentState as it is.
                                IKaraokeMonitorManager.TypeState state = getTypeState();
                                if (currentState == null) {
                                    currentState = state;
                                }
                                if (state != null) {
                                    // When the app's music volume differs from the card's, the
                                    // stored volume is set one above the card's value, so it no
                                    // longer matches. On the first read, currentState and state
                                    // are the same object, so this write changes both.
                                    int app = EffectManager.getMusicVolume2(context);
                                    if (app != state.volume) {
                                        currentState.volume = state.volume + 1;
                                    }
                                }

                                // Nothing is reported unless the new state is unequal to
                                // currentState, and currentState is replaced only in that case.
                                if (state != null && !state.equals(currentState)) {
                                    // An eqMode change is sent as msgState with the whole state,
                                    // except when the card itself reports 99.
                                    if (state.eqMode != currentState.eqMode && handler != null) {
                                        if (state.eqMode != unknownValue) {
                                            Message msg = handler.obtainMessage();
                                            msg.what = msgState;
                                            msg.obj = state;
                                            handler.sendMessage(msg);
                                        }
                                    }
                                    // Negative earBack values are never sent; the handler treats
                                    // arg1 equal to 1 as recording on.
                                    if (state.earBack >= 0 && state.earBack != currentState.earBack && handler != null) {
                                        Message msg = handler.obtainMessage();
                                        msg.what = msgPlugged;
                                        msg.arg1 = state.earBack;
                                        handler.sendMessage(msg);
                                    }
                                    if (state.volume >= 0 && handler != null) {
                                        if (lastVolume == 0 && state.volume == 0) {
                                            lastVolume = 1;
                                        } else {
                                            Message msg = handler.obtainMessage();
                                            msg.what = msgVolume;
                                            // The card's volume is doubled onto the app's 0-100
                                            // scale and clamped: 30 becomes 60, and 55 would give
                                            // 110, which is sent as 100.
                                            int volume = state.volume * 2;
                                            if (volume == unknownValue) {
                                                volume = 100;
                                            } else {
                                                if (volume > 100) {
                                                    volume = 100;
                                                }
                                                if (volume <= 0) {
                                                    volume = 0;
                                                }
                                            }
                                            msg.arg1 = volume;
                                            handler.sendMessage(msg);

                                        }
                                    }
                                    currentState = state;
                                }
                            }

                        }

                    }
                    try {
                        // An interrupt during the sleep is handled like a lost device: the device
                        // is closed and a disconnect is sent, and the loop keeps going while
                        // keepAlive and the generation allow it.
                        sleep(pollInterval);
                    } catch (InterruptedException e) {
                        Logger.debug("typec_thread", "InterruptedException>>>" + keepAlive + "|*****************************************************");
                        closeDevice(false);
                        if (handler != null) {
                            Message msg = handler.obtainMessage();
                            msg.what = msgConnect;
                            msg.obj = false;
                            handler.sendMessage(msg);
                        }
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    /**
     * Clears connected, deviceType and failCount first, so these flags are reset even if an SDK
     * call below throws. With isFinish, setRecordType(75) and setEarBack(88) go out while the
     * device is still held, scaled to 25 and 44, before close and release drop it.
     */
    public void closeDevice(boolean isFinish) {
        connected = false;
        deviceType = 0;
        failCount = 0;
        Logger.debug("typec_thread", "closeTypecDevice>>>" + connected + "|" + keepAlive);
        try {
            if (device != null) {
                if (isFinish) {
                    setRecordType(75);
                    setEarBack(88);
                }
                device.close();
            }
            if (isFinish) {
                release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int setRecordLevel(double g) {
        if (device == null) return 0;
        return device.setRecordLevel(g);
    }

    @Override
    public int setRecordLevelFloat(float g) {
        if (device == null) return 0;
        return device.setRecordLevelFloat(g);
    }

    /**
     * Last raw 0-100 value given to setRecordType, not the scaled channel sent to the card.
     */
    private int volume = 100;

    @Override
    public int setRecordType(int channel) {
        if (device == null) return 0;
        int channelNum;
        // Scales 0-100 to about a third, rounding up: 30 gives 10, 50 gives 17, 99 gives 33, and
        // 100 is pinned to 33 rather than 34.
        if (channel % 3 == 0) {
            channelNum = channel / 3;
        } else if (channel == 100) {
            channelNum = 33;
        } else {
            channelNum = (channel / 3) + 1;
        }
        int res = device.setRecordType(channelNum);
        this.volume = channel;
        return res;
    }

    @Override
    public String getSerial() {
        // SDK exceptions become null, which the poll loop counts as a failed read.
        if (device == null) return null;
        try {
            return device.getSerial();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void stopPolling(Context context) {
        // Clearing keepAlive and incrementing pollGeneration make the running poll thread exit.
        // detectTask then runs after 10 ms to probe the card again and, if it answers, start a new
        // thread.
        keepAlive = false;
        pollGeneration++;
        MainThreadDispatcher.postTaskDelayed(detectTask, 10L);
    }

    @Override
    public int setReverb(double reverb) {
        if (device == null) return 0;
        return device.setReverb(reverb);
    }

    @Override
    public int setReverbMode(int mode) {
        if (device == null) return 0;
        return device.setReverbMode(mode);
    }

    public boolean isDeviceConnected() {
        // Also refreshes the cached deviceType that getStatus returns.
        if (device == null) return false;
        deviceType = device.getDeviceType();
        return (deviceType == 1 || deviceType == 2);
    }

    @Override
    public int setPitch(double pitch) {
        if (device == null) return 0;
        return device.setPitch(pitch);
    }

    @Override
    public int setPitchMode(int mode) {
        if (device == null) return 0;
        return device.setPitchMode(mode);
    }

    synchronized void release() {
        // Synchronized on the same lock as the poll loop. Afterwards handler, device and instance
        // are null, so later getInstance calls build a fresh manager.
        keepAlive = false;
        handler.removeCallbacksAndMessages(null);
        handler = null;
        if (globalStateListener != null) {
            globalStateListener = null;
        }
        if (stateListener != null) {
            stateListener = null;
        }
        instance = null;
        device = null;
    }

    @Override
    public int setTempo(double tempo) {
        if (device == null) return 0;
        return device.setTempo(tempo);
    }

    @Override
    public int setTempoMode(int mode) {
        if (device == null) return 0;
        return device.setTempoMode(mode);
    }

    @Override
    public TypeState getTypeState() {
        if (device == null) return null;
        // A missing or blank state string gives null; otherwise a new TypeState is filled by
        // parseState, so each call returns its own object.
        String values = device.getState();
        Logger.info("getDeviceState", values + "**********************");
        if (values == null || values.trim().equals("")) return null;
        IKaraokeMonitorManager.TypeState state = new IKaraokeMonitorManager.TypeState();
        state.parseState(values);
        return state;
    }

    @Override
    public int setBalance(double balance) {
        if (device == null) return 0;
        return device.setBalance(balance);
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public int getStatus() {
        // Returns the type cached by the last isDeviceConnected call, or 0 after closeDevice.
        return deviceType;
    }

    /**
     * Message codes shared by the poll thread, detectTask and handler. msgConnect carries a
     * Boolean in obj and msgState a TypeState in obj; msgPlugged carries earBack in arg1 and
     * msgVolume the 0-100 volume in arg1. The handler accepts msgDisconnect but does nothing with
     * it.
     */
    private final int msgConnect = 1, msgDisconnect = 2, msgState = 4, msgPlugged = 5, msgVolume = 6;
    /**
     * Milliseconds slept between poll iterations.
     */
    private int pollInterval = 500;
    public boolean connected = false;
    private TypecDevice device = null;
    /**
     * Last state used for comparison, taken from the first good poll; setEffect overwrites its
     * eqMode with unknownValue.
     */
    private IKaraokeMonitorManager.TypeState currentState = null;
    int lastValue = 0;
    float lastGain = 0.0F;
    // 0: none, 1 or 2: a supported device is attached
    int deviceType = 0;
    @Override
    public int setDelay(double delay) {
        if (device == null) return 0;
        return device.setDelay(delay);
    }

    @Override
    public int setMix(double mix) {
        if (device == null) return 0;
        return device.setMix(mix);
    }

    /**
     * Marker value for an eq mode that is not known.
     */
    private final int unknownValue = 99;
    /**
     * Built with the no-argument constructor, so it runs on the Looper of the thread that
     * constructs the singleton, and the listeners are called there rather than on the poll thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case msgConnect: {
                    try {
                        boolean isOpen = (Boolean) msg.obj;
                        // A false connect clears connected and notifies both listeners. While
                        // keepAlive is still set, it also calls stopPolling, so the card is probed
                        // again 10 ms later.
                        if (!isOpen) {
                            connected = false;
                        }
                        if (stateListener != null) {
                            stateListener.onEnabledChanged(isOpen);
                        }
                        if (globalStateListener != null) {
                            globalStateListener.onGlobalStateChanged(isOpen);
                        }
                        if (!isOpen) {
                            if (keepAlive) {
                                stopPolling(context);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case msgDisconnect: {
                    break;
                }
                case msgState: {
                    try {
                        if (stateListener != null) {
                            IKaraokeMonitorManager.TypeState state = (IKaraokeMonitorManager.TypeState) msg.obj;
                            if (state != null) {
                                stateListener.onTypeStateChanged(state);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case msgPlugged: {
                    if (stateListener != null) {
                        int plugged = msg.arg1;
                        // Only an earBack of 1 counts as recording on.
                        stateListener.onRecordingChanged(plugged == 1);
                    }
                    break;
                }
                case msgVolume: {
                    if (stateListener != null) {
                        int volume = msg.arg1;
                        stateListener.onStateChanged(volume);
                    }
                    break;
                }
            }
            // The switch runs before the base dispatch, so any callback or handleMessage still
            // receives the message afterwards.
            super.dispatchMessage(msg);

        }
    };
    /**
     * Volatile because the poll thread reads these while other threads change them.
     */
    private volatile boolean keepAlive = true;
    private volatile int pollGeneration = 0;
    private int failCount = 0;
    private Runnable detectTask = new Runnable() {
        @Override
        public void run() {

            try {
                // keepAlive must be true before startPolling, or the new thread's loop would end
                // at once. The thread starts even when the serial is blank and connected has just
                // been cleared. In that case the handler's false connect calls stopPolling, which
                // retires it and probes again.
                if (isDeviceConnected()) {
                    keepAlive = true;
                    connected = true;
                    // Each successful detection restores the ear-back level from the app's mic
                    // volume and applies reverb mode 1.
                    setEarBack(EffectManager.getMicVolume2(context));
                    String serial = getSerial();
                    setReverbMode(1);
                    Message msg = handler.obtainMessage();
                    msg.what = msgConnect;
                    if (serial == null || serial.trim().equals("")) {
                        msg.obj = false;
                        connected = false;
                    } else {
                        msg.obj = true;
                    }
                    handler.sendMessage(msg);
                    startPolling(context);

                } else {
                    connected = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private Context context;
}
