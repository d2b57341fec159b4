/*
 * Parses a live room's mic state. parseJson takes the singer from "user", then hands the whole
 * object to parseMicInfo, which uses a "maiInfo" object if there is one and otherwise reads the
 * given object itself. The chosen object is kept in micInfo so subclasses can read more keys from
 * it; MicMediaModel overrides parseMicInfo for that, and its override also runs from parseJson.
 */
package com.ralnenix.karaoke.impls.model;

import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;
import com.ralnenix.karaoke.interfaces.model.ILiveMicModel;

/**
 * Who is on a live room's microphone and what is being sung. The singer comes under "user"; the
 * song and mic state come under "maiInfo".
 */
public class MicModel extends BaseModel implements ILiveMicModel {
    /**
     * Public and may be null; getUserId turns null into 0.
     */
    public ICommunityUserModel user;
    /**
     * The object the song and mic fields came from, or null before any successful parse.
     */
    protected IJson micInfo;
    private int songType;
    private String songName;
    private String singerName;
    private String coverImage;
    private int micDuration;
    private int songId;
    private String micUserName;
    private boolean muted;
    private int micStatus;
    private int micIndex;
    private int volume;

    @Override
    public void parseJson(IJson json) {
        if (json == null) {
            return;
        }
        // Without a "user" key the earlier user is kept, not cleared.
        if (json.has("user")) {
            user = new CommunityUserModel();
            user.parseJson(json.getJson("user"));
        }
        parseMicInfo(json);
    }

    /** Takes either the "maiInfo" object itself or an object that holds it. */
    public void parseMicInfo(IJson json) {
        if (json == null) {
            return;
        }
        // Unwraps the holder; if "maiInfo" is present but gives null, nothing changes, micInfo
        // included.
        if (json.has("maiInfo")) {
            json = json.getJson("maiInfo");
            if (json == null) {
                return;
            }
        }
        micInfo = json;
        songType = json.getInt("songType");
        songName = json.getString("songName");
        singerName = json.getString("singerName");
        coverImage = json.getString("coverImage");
        micDuration = json.getInt("micDuration");
        songId = json.getInt("songId");
        micUserName = json.getString("micUserName");
        // Only a muted value of exactly 1 means muted; 0 or any other number reads as not muted.
        muted = json.getInt("muted") == 1;
        micStatus = json.getInt("micStatus");
        micIndex = json.getInt("micIndex");
        volume = json.getInt("volume");
    }

    public int getUserId() {
        // 0 when no user has been parsed yet.
        return user == null ? 0 : user.getId();
    }

    @Override
    public ICommunityUserModel getUser() {
        return user;
    }

    @Override
    public int getSongType() {
        return songType;
    }

    @Override
    public String getSongName() {
        return songName;
    }

    @Override
    public String getSingerName() {
        return singerName;
    }

    @Override
    public String getCoverImage() {
        return coverImage;
    }

    @Override
    public int getMicDuration() {
        return micDuration;
    }

    @Override
    public int getSongId() {
        return songId;
    }

    @Override
    public String getMicUserName() {
        return micUserName;
    }

    @Override
    public boolean isMuted() {
        return muted;
    }

    @Override
    public int getMicStatus() {
        return micStatus;
    }

    @Override
    public int getMicIndex() {
        return micIndex;
    }

    @Override
    public int getVolume() {
        return volume;
    }
}
