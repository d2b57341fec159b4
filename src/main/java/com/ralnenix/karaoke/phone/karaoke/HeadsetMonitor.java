/*
 * Tracks the wired headset through a single instance tied to the application context. The instance
 * reads the initial headset state from AudioManager and registers for headset-plug broadcasts.
 * Each broadcast updates the static headsetConnected and micConnected flags and passes
 * micConnected to VivoAudioManager.setSpeakerDisabled. Except for the initial sticky broadcast, it
 * then notifies the single listener set by setListener and every listener in the list. Both kinds
 * of listener are called with the current state as soon as they are registered.
 */
package com.ralnenix.karaoke.phone.karaoke;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import com.ralnenix.karaoke.impls.prefs.VivoAudioManager;

import java.util.ArrayList;

public class HeadsetMonitor {

    static HeadsetMonitor instance;
    public static boolean headsetConnected;
    public static boolean micConnected;

    public static HeadsetMonitor getInstance(Context context) {
        if (instance == null) {
            // Uses the application context so the registered receiver does not keep a short-lived
            // context alive.
            instance = new HeadsetMonitor(context.getApplicationContext());
        }
        return instance;
    }

    HeadsetListener listener;
    final ArrayList<HeadsetListener> listeners = new ArrayList<HeadsetListener>();
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent == null) {
                return;
            }

            if (!AudioManager.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
                return;
            }

            if (!intent.hasExtra("state")) {
                return;
            }

            // State 0 means unplugged and 1 means plugged; any other value leaves both flags
            // unchanged.
            int state = intent.getIntExtra("state", 0);

            if (state == 0) {
                headsetConnected = false;
                micConnected = false;
            } else if (state == 1) {
                headsetConnected = true;
                // Reset first, so a plug event without a microphone extra set to 1 reports no
                // microphone.
                micConnected = false;
                if (intent.hasExtra("microphone") && intent.getIntExtra("microphone", 0) == 1) {
                    micConnected = true;
                }
            }
            try {
                // A missing class is caught here so that listener dispatch below still runs.
                VivoAudioManager.setSpeakerDisabled(micConnected);
            } catch (java.lang.NoClassDefFoundError error) {
                error.printStackTrace();
            }

            // the sticky broadcast delivered on registration only refreshes the state
            if (isInitialStickyBroadcast()) {
                return;
            }
            if (listener != null) {
                listener.onHeadsetChanged(headsetConnected);
            }
            for (HeadsetListener l : listeners) {
                if (l != null) {
                    l.onHeadsetChanged(headsetConnected);
                }
            }
        }
    };

    Context context;

    public HeadsetMonitor(Context context) {
        this.context = context;
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        headsetConnected = audioManager.isWiredHeadsetOn();
        registerReceiver();
    }

    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(AudioManager.ACTION_HEADSET_PLUG);
        // Asks for high priority among the receivers of this broadcast.
        intentFilter.setPriority(1000);
        context.registerReceiver(receiver, intentFilter);
    }

    public interface HeadsetListener {
        void onHeadsetChanged(boolean headsetConnected);
    }

    public void setListener(HeadsetListener listener) {
        this.listener = listener;
        if (listener != null) {
            // Called at once with the current state, so the caller does not have to wait for the
            // next plug event.
            listener.onHeadsetChanged(headsetConnected);
        }
    }

    public void addListener(HeadsetListener listener) {
        if (listener != null) {
            listeners.add(listener);
            listener.onHeadsetChanged(headsetConnected);
        }
    }

    public void removeListener(HeadsetListener listener) {
        // Only the list is affected; the single listener is cleared by passing null to
        // setListener.
        listeners.remove(listener);
    }


}
