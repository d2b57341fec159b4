package com.ralnenix.karaoke.interfaces.model;

import com.ralnenix.karaoke.interfaces.json.IJson;

public interface IMvLibSongModel extends IModel {
    /**
     * Each state has a fixed int code from getValue, and the codes do not follow declaration
     * order. done is -1 and none is 0, and download_status_stop has ordinal 2 but value 1, so
     * stored or compared states should use getValue, not ordinal().
     */
    public enum DownloadStatus {
        download_status_none(0),
        download_status_done(-1),
        download_status_stop(1),
        download_status_download(2),
        download_status_wait(3),
        download_status_connect(4),
        download_status_error(5);

        int value;

        private DownloadStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public String getAccompanyPath();

    public String getOriginPath();

    public String getScorePath();

    public int getId();

    public String getTrcPath();

    public String getName();

    /**
     * Returns an int rather than a boolean despite the is prefix; error_song_mv_copyright gives
     * the text paired with it.
     */
    public int isMVCopyright();

    public int isMVPlayCopyright();

    public String error_song_mv_copyright();

    public int isAudioOriginalCopyright();

    public int isAudioOriginalPlayCopyright();

    public String error_song_copyright();

    public int isAudioAccompanyCopyright();

    public float getStartRecord();

    public int getSortKey();

    public String getFilterString();

    public void setFilterString(String filterString);

    public boolean getIsLocalAccompany();


    /**
     * The kind of download chosen for the song, written through setDownloadType and read through
     * getDownloadType.
     */
    public enum DownloadType {
        download_type_hd,
        download_type_sd,
        download_type_normal,
        download_type_audio,
    }

    /**
     * Where the song's files are kept, as reported by getStorageType; no setter is declared for
     * it.
     */
    public enum StorageType {
        storage_native, storage_external

    }

    public int getResourceId();

    public int getUserId();

    public String getNickname();

    public int getUpType();

    public String getSinger();

    public int getSingerId();

    public String getSingerImage();

    public String getUserImage();

    public boolean hasMV();

    public boolean hasSDMV();

    public boolean hasHDMV();

    public boolean hasAudio();

    public DownloadType getDownloadType();

    public void setDownloadType(DownloadType type);

    public DownloadStatus getDownloadStatus();

    public void setDownloadStatus(DownloadStatus status);

    public StorageType getStorageType();

    public int getDownloadPosition();

    public void setDownloadPosition(int position);

    public int getDownloadDuration();

    public void setMv(int mv);

    public void setMVCopyright(int mvType);

    public void setError_song_copyright(String error_song_copyright);

    public void setHdMv(int hdMv);

    public void setError_song_mv_copyright(String error_song_mv_copyright);

    public void setSdMv(int sdMv);

    public void setMusic(int music);

    public void setId(int id);

    public void setAudioOriginalCopyright(int originCopyRoght);

    public void setAudioAccompanyCopyright(int accompanyCopyRoght);

    public void parseJson(IJson json);

    /**
     * Parses a chorus payload instead of the plain song JSON; parseChorusModel fills the same
     * model from an already built UGC model.
     */
    public void parseChorusJson(IJson json);

    public void parseChorusModel(ICommunityUgcModel ugcModel);

    public void parserCopyrightJson(ISongShelfStateModel model);

    public String getVideoPath();

}
