/*
 * Holds one comment parsed from JSON, with a nested user and either a text body or an emoji, and
 * implements Parcelable for passing between Android components. The content type code decides how
 * the "content" key is parsed, so parseJson reads "contentType" before "content". The status code
 * also serves as the pinned and deleted flags. writeToParcel and the Parcel constructor must keep
 * the same field order.
 */
package com.ralnenix.karaoke.impls.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ICommunityCommentModel;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;
import com.ralnenix.karaoke.interfaces.model.IEmojiModel;

public class CommunityCommentModel extends BaseModel implements Parcelable, ICommunityCommentModel {

    /**
     * This empty constructor is for callers that then call parseJson. The Parcel constructor below
     * serves CREATOR.
     */
    public CommunityCommentModel() {

    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public ICommunityUserModel getUser() {
        return user;
    }

    @Override
    public String getTime() {
        return time;
    }


    @Override
    public int getReplyNumber() {
        return replyNumber;
    }

    @Override
    public CommunityCommentType getContentType() {
        // Codes 0, 2, 3, 5 and -1 have explicit mappings. Any other code, for example 1 or 4,
        // falls back to text, as does the default 0.
        if (contentType == 0) {
            return CommunityCommentType.text;
        } else if (contentType == 2) {
            return CommunityCommentType.image;
        } else if (contentType == 3) {
            return CommunityCommentType.voice;
        } else if (contentType == 5) {
            return CommunityCommentType.emoji;
        } else if (contentType == -1) {
            return CommunityCommentType.none;
        }
        return CommunityCommentType.text;
    }

    @Override
    public IEmojiModel getEmoji() {
        return emoji;
    }

    @Override
    public boolean isTop() {
        // status 1 marks a pinned comment and 2 a deleted one. Any other value is neither.
        return status == 1;
    }

    public boolean isDeleted() {
        return status == 2;
    }

    @Override
    public void parseJson(IJson json) {
        id = json.getInt("id");
        time = json.getString("time");
        replyNumber = json.getInt("replyNum");
        // contentType must be set before getContentType is called below, because that call decides
        // whether "content" is parsed as an object or as a string.
        contentType = json.getInt("contentType");
        status = json.getInt("status");
        user = new CommunityUserModel();
        user.parseJson(json.getJson("user"));

        // For emoji comments, "content" is a nested object parsed into a new EmojiModel, and the
        // content string is left unchanged. For any other type it is read as a string and emoji is
        // left unchanged. For example, code 5 yields an emoji, while code 4 falls back to text and
        // reads a string.
        if (getContentType() == CommunityCommentType.emoji) {
            emoji = new EmojiModel();
            emoji.parseJson(json.getJson("content"));
        } else {
            content = json.getString("content");
        }
    }

    @Override
    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public void setContentType(int type) {
        // Stores the raw code. getContentType maps it to the enum only when it is read.
        this.contentType = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these values by position, so this order must match it
        // exactly.
        dest.writeInt(this.id);
        dest.writeString(this.content);
        dest.writeString(this.time);
        dest.writeInt(this.replyNumber);
        dest.writeInt(this.contentType);
        dest.writeInt(this.status);
        dest.writeParcelable(this.user, flags);
        // emoji is null for comments that never parsed one. writeParcelable records the null, and
        // readParcelable returns null for it.
        dest.writeParcelable(this.emoji, flags);
    }


    protected CommunityCommentModel(Parcel in) {
        this.id = in.readInt();
        this.content = in.readString();
        this.time = in.readString();
        this.replyNumber = in.readInt();
        this.contentType = in.readInt();
        this.status = in.readInt();
        // The class loaders are taken from the interface types, and the concrete classes named in
        // the parcel are resolved through them.
        this.user = in.readParcelable(ICommunityUserModel.class.getClassLoader());
        this.emoji = in.readParcelable(IEmojiModel.class.getClassLoader());
    }

    public static final Creator<CommunityCommentModel> CREATOR = new Creator<CommunityCommentModel>() {
        @Override
        public CommunityCommentModel createFromParcel(Parcel source) {
            return new CommunityCommentModel(source);
        }

        @Override
        public CommunityCommentModel[] newArray(int size) {
            return new CommunityCommentModel[size];
        }
    };

    @Override
    public void setUser(ICommunityUserModel user) {
        this.user = user;
    }

    private int id;
    private String content;
    private String time;
    private int replyNumber;
    private int type;
    private int contentType;
    private int status;
    private ICommunityUserModel user;
    private EmojiModel emoji;
}
