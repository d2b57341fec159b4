package com.ralnenix.karaoke.impls.model;

import com.ralnenix.karaoke.interfaces.model.ICommunityUgcModel;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;
import com.ralnenix.karaoke.interfaces.model.IWorkModel;

/**
 * A work: a recording kept on the device (rows of the works tables), or a published work being
 * downloaded or uploaded.
 */
public class WorkModel extends BaseModel implements IWorkModel, Cloneable {
    public String id;
    /** The song the work was sung to. */
    public String originId;
    /** The work's title, the name it is uploaded under. */
    public String name;
    /** The work's file. */
    public String path;
    public String addTime;
    /**
     * "video", "audio", "cameravideo", "customAudio", "customVideo", "customAudioCard" or
     * "customVideoCard"; also the kind an upload sends, e.g. "file" or "image".
     */
    public String vTypeName;
    public String coverUrl;
    public String upResourcesId;
    public String artist;
    public String sid;
    public String info;
    public String errorMessage;
    /** JSON text with extra settings of the recording. */
    public String extraInfo;
    public int startTime;
    public int totalTime;
    public int upType;
    public int artistId;
    public int sound;
    public int accompany;
    public int vocal;
    public int headphone;
    public int tune;
    public boolean fromLocal;
    public boolean uploadLog;

    /* What an upload sends with the work. */
    /** The cover picture to upload; the uploaded picture's URL once it is up. */
    public String imagePath;
    public int mvSize;
    public String mvUrl;
    public String songName;
    public String description;
    /** The chorus the work joins, "0" for none. */
    public String index;
    public int score;
    public String resolving;

    private IMvLibSongModel.DownloadStatus status = IMvLibSongModel.DownloadStatus.download_status_none;
    private boolean user;
    private int videoType;
    private int downId;
    private int userId;
    private int workId;
    private int mvId;
    private int limitType;
    private String limitUsers;
    private long totalSize;
    private long currentSize;
    private ICommunityUgcModel ugcModel;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getMvname() {
        return name;
    }

    public void setMvname(String name) {
        this.name = name;
    }

    public int getSongId() {
        try {
            return Integer.parseInt(originId);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String getSongName() {
        return songName != null ? songName : name;
    }

    /** Names the upload, so its commit answer can be matched to it. */
    public String getUploadKey() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFilePath() {
        return path;
    }

    public void setFilePath(String filePath) {
        this.path = filePath;
    }

    public String getLocalPath() {
        return path;
    }

    public void setLocalPath(String filePath) {
        this.path = filePath;
    }

    public String getMediaPath() {
        return path;
    }

    public void setVideoPath(String path) {
        this.path = path;
    }

    public String getImageUrl() {
        return coverUrl;
    }

    public void setImageUrl(String url) {
        this.coverUrl = url;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String url) {
        this.coverUrl = url;
    }

    public void setUploadImage(String path) {
        this.imagePath = path;
    }

    public IMvLibSongModel.DownloadStatus getStatus() {
        return status;
    }

    public void setStatus(IMvLibSongModel.DownloadStatus status) {
        this.status = status;
    }

    public IMvLibSongModel.DownloadStatus getDownloadStatus() {
        return status;
    }

    public void setDownloadStatus(IMvLibSongModel.DownloadStatus status) {
        this.status = status;
    }

    public boolean isUser() {
        return user;
    }

    public void setUser(boolean user) {
        this.user = user;
    }

    /** The v_type code: 0 video, 1 audio, 2 camera video, 3 custom audio, 4 custom video, 5 and 6 cards. */
    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public int getWorkType() {
        return videoType;
    }

    public int getRecordType() {
        return videoType;
    }

    /** The media kind, as vTypeName. */
    public String getType() {
        return vTypeName;
    }

    public int getDownId() {
        return downId;
    }

    public void setDownId(int downId) {
        this.downId = downId;
    }

    public int getUserId() {
        return userId;
    }

    public int getWorkId() {
        return workId;
    }

    public int getMvId() {
        return mvId;
    }

    /** Upload kind sent to the server, e.g. "file", "image" or the media kind. */
    public String getUType() {
        return vTypeName;
    }

    public void setType(String uType) {
        this.vTypeName = uType;
    }

    public void setFileType(String uType) {
        this.vTypeName = uType;
    }

    /** Who may see the uploaded work: 0 everyone, 2 only me, 3 the listed users. */
    public int getLimitType() {
        return limitType;
    }

    public void setLimitType(int limitType) {
        this.limitType = limitType;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLimitUsers() {
        return limitUsers;
    }

    public void setLimitUsers(String limitUsers) {
        this.limitUsers = limitUsers;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public void setCurrentSize(long currentSize) {
        this.currentSize = currentSize;
    }

    /** Bytes downloaded so far. */
    public long getPosition() {
        return currentSize;
    }

    /** Bytes of the whole file. */
    public long getDuration() {
        return totalSize;
    }

    /** Download progress in percent. */
    public int getProgress() {
        return totalSize <= 0 ? 0 : (int) (currentSize * 100 / totalSize);
    }

    public ICommunityUgcModel getUgcModel() {
        return ugcModel;
    }

    /** Takes the published work's id, song, name, cover, kind (as the works table names it) and owner; the id marks it a download. */
    public void setUgcModel(ICommunityUgcModel ugc) {
        this.ugcModel = ugc;
        if (ugc == null) {
            return;
        }
        workId = ugc.getId();
        downId = ugc.getId();
        mvId = ugc.getMvLibSongId();
        name = ugc.getName();
        coverUrl = ugc.getImage();
        ICommunityUgcModel.CommunityUgcType type = ugc.getType();
        vTypeName = type == ICommunityUgcModel.CommunityUgcType.camera ? "cameravideo"
                : type == ICommunityUgcModel.CommunityUgcType.adVideo ? "video" : type.name();
        if (ugc.getUser() != null) {
            userId = ugc.getUser().getId();
        }
    }

    public void setUgc(ICommunityUgcModel ugc) {
        setUgcModel(ugc);
    }

    public void setCommunityUgcModel(ICommunityUgcModel ugc) {
        setUgcModel(ugc);
    }

    public void setFromCommunity(ICommunityUgcModel ugc) {
        setUgcModel(ugc);
    }

    public WorkModel copy() {
        try {
            return (WorkModel) clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
