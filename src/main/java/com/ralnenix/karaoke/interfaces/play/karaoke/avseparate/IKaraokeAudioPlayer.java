/*
 * Contract for a controllable audio player: a source comes as a file path or a URL string,
 * playback position and volume use int values, and events go to the listener given by setListener.
 */
package com.ralnenix.karaoke.interfaces.play.karaoke.avseparate;

public interface IKaraokeAudioPlayer {
    void setListener(IKaraokeAudioPlayerListener listener);

    void setPath(String path);

    void setUrl(String path);

    void setLooping(boolean loop);

    void start();

    void seekTo(int pos);

    void pause();

    void stop();

    void reset();

    void release();

    void prepare();

    boolean isPlaying();

    int getCurrentPosition();

    int getVolume();

    int getDuration();

    boolean isCompleted();

    void setVolume(int volume);
}
