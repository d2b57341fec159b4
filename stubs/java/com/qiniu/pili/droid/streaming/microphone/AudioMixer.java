package com.qiniu.pili.droid.streaming.microphone;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for Qiniu's accompaniment mixer (native decoding and mixing, not rebuilt here): it takes
 * the file to mix, which must exist, and reports playing; no audio is mixed.
 */
public class AudioMixer {

    private OnAudioMixListener listener;
    private String file;

    public void setOnAudioMixListener(OnAudioMixListener listener) {
        this.listener = listener;
    }

    public boolean setFile(String path, boolean loop) throws IOException {
        if (path == null || !new File(path).exists()) {
            throw new IOException("no such file: " + path);
        }
        file = path;
        return true;
    }

    public boolean play() {
        if (file == null) {
            return false;
        }
        if (listener != null) {
            listener.onStatusChanged(OnAudioMixListener.MixStatus.Playing);
        }
        return true;
    }
}
