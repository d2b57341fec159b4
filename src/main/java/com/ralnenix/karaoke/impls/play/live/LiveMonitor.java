package com.ralnenix.karaoke.impls.play.live;

import com.ralnenix.karaoke.impls.prefs.VivoAudioManager;
import com.ralnenix.karaoke.util.TaskExecutor;

/**
 * The singer's live monitoring on a Vivo device: once the mic stream is up, the players start it so
 * the device plays the mic back with its effect. Opening the device runs off the main thread, the
 * same way the players close it (VivoAudioManager.closeVivo) when they stop.
 */
public class LiveMonitor {

    public void start() {
        TaskExecutor.executor.execute(new Runnable() {
            @Override
            public void run() {
                VivoAudioManager.openVivo();
            }
        });
    }
}
