package com.ralnenix.karaoke.interfaces.play.karaoke.avseparate;

/**
 * What an IKaraokeAudioPlayer (an audio engine) reports while it plays the accompaniment and
 * records the voice.
 */
public interface IKaraokeAudioPlayerListener {
    /** The accompaniment is decoded far enough to play; the duration is known. */
    void onPrepared();

    /** The first samples were played. */
    void onStart();

    /** The position moved. */
    void onProgress();

    /** Close to the end of the song. */
    void onNearEnd();

    void onError();

    /** The voice began to be saved. */
    void onRecordStart();

    /** result = {isEnd, frequency, flag (1 = new score), score} of the pitch scorer. */
    void onScore(short[] result, int index);

    /** The voice level, about 0..100. */
    void onVolume(int volume);

    /** The audio focus was lost or changed. */
    void onFocusChange();

    /** The same, as the vendor engines report it. */
    void onAudioFocusChanged();
}
