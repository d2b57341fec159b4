/*
 * Declares the mutable result of a finished recording. It holds the song, output and score file
 * paths, score, duration and title, plus public, saved, uploaded, shared, high quality and top
 * flags. The setters below it record recording options such as start and total time, camera,
 * chorus, a cappella, headset, typec and effect settings. It does not extend IModel, so it is not
 * Parcelable through that contract.
 */
package com.ralnenix.karaoke.interfaces.model;

public interface IRecordFinishModel {

    public void setScore(float score);

    public void setSong(IMvLibSongModel song);

    public void setFilePath(String filePath);

    public void setSaved(boolean saved);

    public boolean isSaved();

    public IMvLibSongModel getSong();

    public void setDuration(float duration);

    public void setScoreFilePath(String scoreFilePath);

    public void setUploaded(boolean uploaded);

    public void setTitle(String title);

    public void setPublic(boolean isPublic);

    public boolean isUploaded();

    public void setShareText(String shareText);

    public void setShared(boolean shared);

    public boolean isShared();

    public float getScore();

    public void setHighQuality(boolean highQuality);

    public float getDuration();

    public boolean isPublic();
    public String getTitle();
    public boolean isHighQuality();
    public boolean isTop();
    public String getFilePath();

    public String getShareText();

    /**
     * The forms below name what the save page keeps; each shares its value with the first-commit
     * accessor named in the implementation, which is what the page switcher sends.
     */
    void setMedia(IMvLibSongModel song);

    /**
     * Takes a float, while setRecordStartTime takes a long; getStartTime returns a float.
     */
    void setRecordStart(float start);

    void setRecordStartTime(long start);

    float getStartTime();

    /**
     * Takes a float, while setRecordTotalTime takes an int; getRecordTime returns a float.
     */
    void setRecordTotal(float total);

    void setRecordTotalTime(int total);

    float getRecordTime();

    /**
     * The average score arrives as a String, unlike the float passed to setScore.
     */
    void setScoreAvg(String scoreAvg);

    void setCamera(boolean camera);

    void setRecordVideo(boolean camera);

    boolean isCamera();

    void setChorus(boolean chorus);

    boolean isChorus();

    void setAcappella(boolean acappella);

    boolean isAcappella();

    void setHeadset(boolean headset);

    boolean isHeadset();

    void setTypec(boolean typec);

    void setTypecMode(boolean typec);

    boolean isTypecOn();

    void setEffectParams(String effectParams);

    void setEffectJson(String effectParams);

    void setEffectSid(String sid);

    void setTypecSid(String sid);

    /**
     * setVersion, setFinished and setAudioOnly have no getters here, so through this interface
     * these values can only be written.
     */
    void setVersion(String version);

    void setFinished(boolean finished);

    void setAudioOnly(boolean audioOnly);

}
