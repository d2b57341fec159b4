/*
 * Represents one user-generated work, such as an audio or video piece, with its author, counts and
 * playback data. parseJson sets each field only when its key is present, so a partial object
 * updates just the fields it carries. writeToParcel and readFromParcel move a fixed subset of
 * fields through an Android Parcel in one shared order, and CREATOR rebuilds instances from that
 * parcel. Equality and hashing use only id, and the int type is mapped to CommunityUgcType on each
 * getType call.
 */
package com.ralnenix.karaoke.impls.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ICommunityUgcModel;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;
import com.ralnenix.karaoke.interfaces.model.ISoundModel;

public class CommunityUgcModel extends BaseModel implements Parcelable,ICommunityUgcModel {

    int id;
    int activitytips;
    String name;
    int value;
    String valueIcon;
    String image;
    String icon;
    int size;
    String content;
    String filterString;
    ICommunityUserModel user;
    /**
     * Set only through setSoundModel; parseJson never touches it.
     */
    private ISoundModel soundModel;
    String date;
    int isTop;
    int songId;
    /**
     * Holds milliseconds after parsing, as whole numbers stored in a float; getStartRecord
     * truncates it to int.
     */
    float startRecord;
    int duration;
    String clientDate;
    /**
     * Raw code read by communityUgcTypeIntToType; it is public, so other code can assign any code
     * directly without going through setType.
     */
    public int type;
    /**
     * Filled from the pwd_type key, and uploadType below from up_type.
     */
    int privacyType;
    int uploadType;
    int chorusAccompanyId;
    /**
     * 分享链接
     */
    String shareUrl;
    int playNumber;
    int flowerNumber;
    int contribution;
    int commentNumber;
    int forwardNumber;
    int score;
    /**
     * These four default to 0 and empty strings rather than null, and keep those defaults when
     * their keys are missing.
     */
    int editTips=0;
    String editImage="";
    String playUrl="";
    String resolving="";
    private int downNum;
    /**
     * In-memory flag only: parseJson never sets it and it is not parcelled, so a rebuilt instance
     * starts at false.
     */
    boolean isPlaying=false;
    String soundTips;
    String soundIcon;
    IJson soundToView;
    boolean workIsTop;

    @Override
    public int getId() {
        return id;
    }

    public int getActivitytips() {
        return activitytips;
    }

    public void setActivitytips(int activitytips) {
        this.activitytips = activitytips;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    public int getValue() {
        return value;
    }
    public void setValue(int value) {
        this.value = value;
    }

    public String getValueIcon() {
        return valueIcon;
    }

    public void setValueIcon(String valueIcon) {
        this.valueIcon = valueIcon;
    }

    @Override
    public String getImage() {
        return image;
    }

    @Override
    public void setImage(String image) {
        this.image = image;
    }

    public String getIcon() {
        return icon;
    }

    public int getSize() {
        return size;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String getFilterString() {
        return filterString;
    }

    @Override
    public String getClientDate() {
        return clientDate;
    }

    /**
     * Returns the int read from the lowercase istop key, not the boolean workIsTop.
     */
    @Override
    public int isTop() {
        return isTop;
    }

    @Override
    public ICommunityUserModel getUser() {
        return user;
    }

    @Override
    public void setUserModel(ICommunityUserModel userModel) {
        this.user = userModel;
    }

    @Override
    public String getUploadDate() {
        return date;
    }

    @Override
    public int getMvLibSongId() {
        return songId;
    }

    public void setSoundModel(ISoundModel soundModel) {
        this.soundModel = soundModel;
    }

    public ISoundModel getSoundModel() {
        return soundModel;
    }

    @Override
    public int getStartRecord() {
        return (int)startRecord;
    }

    @Override
    public int getDuration() {
        return duration;
    }

    @Override
    public CommunityUgcType getType() {

        return communityUgcTypeIntToType(type);
    }

    @Override
    public int getPrivacyType() {
        return privacyType;
    }

    @Override
    public int getUploadType() {
        return uploadType;
    }

    @Override
    public int getChorusAccompanyId() {
        return chorusAccompanyId;
    }

    @Override
    public String getShareUrl() {
        return shareUrl;
    }

    @Override
    public int getPlayNumber() {
        return playNumber;
    }

    @Override
    public int getFlowerNumber() {
        return flowerNumber;
    }

    /**
     * Sets flowerNumber, the value that getFlowerNumber returns.
     */
    public void setFlowerName(int flowerName) {
        this.flowerNumber = flowerName;
    }

    @Override
    public int getContribution() {
        return contribution;
    }

    public void setContribution(int contribution) {
        this.contribution = contribution;
    }

    @Override
    public int getCommentNumber() {
        return commentNumber;
    }

    @Override
    public int getForwardNumber() {
        return forwardNumber;
    }

    @Override
    public int getScore() {
        return score;
    }

    /**
     * Only adVideo changes the code, setting it to 100; any other argument leaves type untouched,
     * so getType keeps returning the previous mapping.
     */
    @Override
    public void setType(CommunityUgcType communityUgcType) {
        if (communityUgcType == CommunityUgcType.adVideo) {
            type = 100;
        }
    }


    @Override
    public String getEditImage() {
        return editImage;
    }

    public boolean getIsPlaying() {
        return isPlaying;
    }

    @Override
    public int getEditTips() {
        return editTips;
    }

    @Override
    public String getPlayUrl() {
        return playUrl;
    }

    @Override
    public String getResolving() {
        return resolving;
    }

    @Override
    public void setUrl(String url) {
        playUrl=url;
    }

    @Override
    public int getDownNum() {
        return downNum;
    }

    public void setDownNum(int downNum) {
        this.downNum = downNum;
    }
    public void setIsPlaying(boolean isPlaying){
        this.isPlaying=isPlaying;
    }
    @Override
    public void parseJson(IJson json) {
        // A null object leaves every field as it was, including user.
        if (json == null) return;
        if (json.has("id"))
            id = json.getInt("id");
        if (json.has("activitytips"))
            activitytips = json.getInt("activitytips");
        if (json.has("downNum"))
            downNum = json.getInt("downNum");
        if (json.has("name"))
            name = json.getString("name");
        if(json.has("value"))
            value = json.getInt("value");
        if(json.has("valueIcon"))
            valueIcon=json.getString("valueIcon");
        if(json.has("image"))
            image = json.getString("image");
        if(json.has("icon"))
            icon = json.getString("icon");
        if(json.has("size"))
            size = json.getInt("size");
        if(json.has("content"))
            content = json.getString("content");
        if(json.has("filterKey"))
            filterString = json.getString("filterKey");
        // Once parsing gets this far, user is replaced by a fresh CommunityUserModel even without
        // a user key, so getUser is non-null and any earlier user is dropped.
        user = new CommunityUserModel();
        if(json.has("user"))
            ((CommunityUserModel)user).parseJson(json.getJson("user"));
        if(json.has("date"))
            date = json.getString("date");
        // The lowercase istop key fills the int isTop, while the camel-case isTop key fills the
        // boolean workIsTop; both may be present.
        if(json.has("istop"))
            isTop = json.getInt("istop");
        if(json.has("isTop")){
            workIsTop = json.getBoolean("isTop");
        }
        // When getJson returns a song object, its id becomes songId, exposed through
        // getMvLibSongId.
        IJson songJson = json.getJson("song");
        if(songJson!=null)
            songId = songJson.getInt("id");

        // The null check and the empty catch keep the previous startRecord when the text is null
        // or not a number; for example, "1.5" gives 1500, and "1.2345" gives 1234 because the cast
        // drops the fraction.
        String startRecordStr = json.getString("startRecord");
        try {
            if (startRecordStr != null) {
                startRecord = (int) (Float.valueOf(startRecordStr) * 1000);
            }
        } catch (Exception e) {
        }
        // The text is multiplied by 1000 and truncated, so "2.5" gives 2500; an unparsable value
        // is ignored and duration keeps its old value.
        if(json.has("duration")) {
        	String durationsStr = json.getString("duration");
            try {
                duration = (int)(Float.valueOf(durationsStr)*1000);
            } catch (Exception e) {

            }
        }
        if(json.has("clientDate"))
            clientDate = json.getString("clientDate");
        // Left unchanged when absent, so a fresh object keeps code 0 and getType returns video.
        if(json.has("type"))
            type = json.getInt("type");
        if(json.has("pwd_type"))
            privacyType = json.getInt("pwd_type");
        if(json.has("up_type"))
            uploadType = json.getInt("up_type");
        // chorusAccompanyId changes only when chorusSong is a non-null object that has its own id
        // key.
        if(json.has("chorusSong")) {
            IJson chorusSong = json.getJson("chorusSong");
            if (chorusSong != null) {
                if(chorusSong.has("id"))
                chorusAccompanyId =  chorusSong.getInt("id");
            }
        }
        if(json.has("shareurl"))
            shareUrl = json.getString("shareurl");
        if(json.has("playNum"))
            playNumber = json.getInt("playNum");
        if(json.has("flowerNum"))
            flowerNumber =  json.getInt("flowerNum");
        if(json.has("contribution"))
            contribution = json.getInt("contribution");
        if(json.has("forwardNum"))
            forwardNumber = json.getInt("forwardNum");
        if(json.has("commentNum"))
            commentNumber = json.getInt("commentNum");
        if(json.has("activityScore"))
            score = json.getInt("activityScore");
        if(json.has("editImage"))
            editImage = json.getString("editImage");
        if(json.has("editTips"))
            editTips = json.getInt("editTips");
        if(json.has("playUrl"))
            playUrl = json.getString("playUrl");
        if(json.has("resolving"))
            resolving = json.getString("resolving");
        if(json.has("contribution"))
            contribution = json.getInt("contribution");

        // Both the key check and the null check must pass; inside, tips, icon and toView are each
        // optional, and values from an earlier parse stay when a key is missing.
        if(json.has("soundTips") && json.getJson("soundTips") != null){
            IJson soundTipsJson = json.getJson("soundTips");
            if(soundTipsJson.has("tips")){
                soundTips = soundTipsJson.getString("tips");
            }
            if(soundTipsJson.has("icon")){
                soundIcon = soundTipsJson.getString("icon");
            }
            if(soundTipsJson.has("toView")){
                soundToView = soundTipsJson.getJson("toView");
            }
        }
    }

    public IJson getSoundToView(){
        return soundToView;
    }

    public String getSoundTips(){
        return soundTips;
    }

    public String getSoundIcon(){
        return soundIcon;
    }
    @Override
    public boolean getWorkIsTop() {
        return workIsTop;
    }
    public void setWorkIsTop(boolean isTop) {
        this.workIsTop = isTop;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
        parcel.writeString(name);
        parcel.writeString(image);
        parcel.writeString(icon);
        parcel.writeInt(size);
        parcel.writeString(content);
        parcel.writeString(filterString);
        // The author is nested with writeParcelable; readFromParcel restores it using
        // CommunityUserModel's class loader.
        parcel.writeParcelable(user, i);
        parcel.writeString(date);
        parcel.writeInt(isTop);
        parcel.writeInt(songId);
        parcel.writeFloat(startRecord);
        parcel.writeInt(duration);
        parcel.writeString(clientDate);
        parcel.writeInt(type);
        parcel.writeInt(privacyType);
        parcel.writeInt(uploadType);
        parcel.writeInt(chorusAccompanyId);
        parcel.writeString(shareUrl);
        parcel.writeInt(playNumber);
        parcel.writeInt(flowerNumber);
        parcel.writeInt(contribution);
        parcel.writeInt(commentNumber);
        parcel.writeInt(forwardNumber);
        parcel.writeInt(score);
        parcel.writeInt(activitytips);
        parcel.writeInt(downNum);
        parcel.writeInt(value);
        parcel.writeString(valueIcon);
        parcel.writeString(editImage);
        parcel.writeInt(editTips);
        parcel.writeString(playUrl);
        parcel.writeString(resolving);
        parcel.writeInt(contribution);
        // Stored as 1 or 0; readFromParcel treats any non-zero value as true.
        parcel.writeInt(workIsTop ? 1 : 0);
        parcel.writeString(soundTips);
        parcel.writeString(soundIcon);
    }


    /**
     * Each instance is rebuilt by calling readFromParcel on a fresh object, so soundModel,
     * soundToView and isPlaying, which are never parcelled, come back as null, null and false.
     */
    public static final Parcelable.Creator<CommunityUgcModel> CREATOR
            = new Parcelable.Creator<CommunityUgcModel>() {
        public CommunityUgcModel createFromParcel(Parcel in) {
            return new CommunityUgcModel().readFromParcel(in);
        }

        public CommunityUgcModel[] newArray(int size) {
            return new CommunityUgcModel[size];
        }
    };

    private CommunityUgcModel readFromParcel(Parcel in) {
        id = in.readInt();
        name = in.readString();
        image = in.readString();
        icon = in.readString();
        size = in.readInt();
        content = in.readString();
        filterString = in.readString();
        // A user written as null reads back as null; otherwise the cast requires the stored object
        // to implement ICommunityUserModel.
        user = (ICommunityUserModel) in.readParcelable(CommunityUserModel.class.getClassLoader());
        date = in.readString();
        isTop = in.readInt();
        songId = in.readInt();
        startRecord = in.readFloat();
        duration = in.readInt();
        clientDate = in.readString();
        type = in.readInt();
        privacyType = in.readInt();
        uploadType = in.readInt();
        chorusAccompanyId = in.readInt();
        shareUrl = in.readString();
        playNumber = in.readInt();
        flowerNumber = in.readInt();
        contribution = in.readInt();
        commentNumber = in.readInt();
        forwardNumber = in.readInt();
        score = in.readInt();
        activitytips = in.readInt();
        downNum = in.readInt();
        value = in.readInt();
        valueIcon = in.readString();
        editImage = in.readString();
        editTips = in.readInt();
        playUrl = in.readString();
        resolving = in.readString();
        contribution = in.readInt();
        workIsTop = in.readInt() != 0;
        soundTips = in.readString();
        soundIcon = in.readString();
        return this;
    }

    /**
     * Two instances are equal when they are of the same class and share an id, whatever their
     * other fields; hashCode returns id, so equal objects hash alike, as hash-based collections
     * require.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        CommunityUgcModel other = (CommunityUgcModel) obj;
        if (id != other.id) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return id;
    }


    /**
     * Codes 0 to 4 and 100 map to named types; anything else, such as 7, falls back to audio, the
     * same result as code 1.
     */
    private CommunityUgcType communityUgcTypeIntToType(int type) {
        if (type == 0) {
            return CommunityUgcType.video;
        }
        if (type == 1) {
            return CommunityUgcType.audio;
        }
        if (type == 2) {
            return CommunityUgcType.camera;
        }
        if (type == 3) {
            return CommunityUgcType.customAudio;
        }
        if (type == 4) {
            return CommunityUgcType.customVideo;
        }
        if (type == 100) {
            return CommunityUgcType.adVideo;
        }
        return CommunityUgcType.audio;
    }
}
