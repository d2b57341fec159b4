package com.ralnenix.karaoke.phone.audio;

public interface AudioServiceApi {
    void setEqBands(int enabled, int[] gainValue, int[] bands);

    int getMode();

    void setRecording(boolean isStart);

    int writeAudio(byte[] buffer, int size);

    int readAudio(byte[] output, int size);

    int readMixed(byte[] output, int size);

    void setTrackInfo(int trackCount, String musicName, String path);

    void release();

    int getPosition();

    int getState();

    void setVolume(int movt);

    void setEqualizerBand(int i, int movt);

    void setLoop(boolean isLoop);

    void setEnabled(boolean enabled);

    void setPitch(int pitch);

    void setReverb(int type, int value);


    /** Gets the service ready to play a new song. */
    void initPlay();

    /** Frames of the song played so far. */
    int getPlaySamplerNumber();

    /** Key shift of the accompaniment, -5..5 semitones. */
    void setPitchFromAndroid(int value);
}
