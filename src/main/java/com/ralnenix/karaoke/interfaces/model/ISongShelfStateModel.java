package com.ralnenix.karaoke.interfaces.model;

public interface ISongShelfStateModel extends IModel {
    public int getSongId();

    public int isMVCopyright();

    public String text_error_song_mv_copyright();

    public int isAudioOriginalCopyright();

    public String text_error_song_copyright();

    public int isAudioAccompanyCopyright();
}
