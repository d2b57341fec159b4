package com.ralnenix.karaoke.interfaces.model;

/**
 * Not an IModel, so it is not Parcelable. isTop has no setter, and setScoreFilePath has no getter
 * here.
 */
public interface IRecordFinishModel {

    /**
     * Score and duration are floats, and no unit or range is fixed here.
     */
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
}
