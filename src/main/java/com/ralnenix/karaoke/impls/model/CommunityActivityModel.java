/*
 * Holds an activity's summary taken from JSON, and implements Parcelable so it can be passed
 * between Android components. parseJson fills the fields, some only when their key exists, and the
 * getters turn integer codes into booleans or enum values. writeToParcel and CREATOR must handle
 * the fields in the same order, because a Parcel is read back by position. Subclasses reuse
 * parseJson and add their own detail fields.
 */
package com.ralnenix.karaoke.impls.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ICommunityActivityModel;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;

public class CommunityActivityModel extends BaseModel implements Parcelable, ICommunityActivityModel {

    @Override
    public boolean isOfficial() {
        // Only type 1 counts as official. Any other value, including the default 0, does not.
        return type == 1;
    }

    @Override
    public boolean isWebShow() {
        // Only show_type 1 selects web display.
        return show_type == 1;
    }

    @Override
    public ActivityPasswordType getPasswordType() {
        // isPass 1 maps to enter and 2 maps to upload. Anything else, for example 0 or 3, maps to
        // none.
        if (isPass == 1) {
            return ActivityPasswordType.enter;
        } else if (isPass == 2) {
            return ActivityPasswordType.upload;
        }
        return ActivityPasswordType.none;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getImage() {
        return image;
    }


    @Override
    public String getStartTime() {
        return startTime;
    }

    @Override
    public String getEndTime() {
        return endTime;
    }

    @Override
    public String getBannerImage() {
        return bannerImage;
    }

    @Override
    public ICommunityUserModel getUser() {
        return user;
    }

    @Override
    public String getShareUrl() {
        return shareUrl;
    }

    @Override
    public int getUgcCount() {
        return ugcCount;
    }

    @Override
    public ActivityStatus getStatus() {
        // status 0 maps to not_start and 1 maps to started. Every other value, including
        // negatives, maps to end.
        if (status == 0) {
            return ActivityStatus.not_start;
        } else if (status == 1) {
            return ActivityStatus.started;
        }
        return ActivityStatus.end;
    }

    @Override
    public void parseJson(IJson json) {
        // Keys without a has check are read unconditionally. bannerImage, contentUrl and
        // scores_type are optional and keep their previous values when their key is absent.
        id = json.getInt("id");
        name = json.getString("name");
        image = json.getString("image");
        if (json.has("bannerImage")) {
            bannerImage = json.getString("bannerImage");
        }
        type = json.getInt("type");
        // user always gets a fresh CommunityUserModel, even when "user" is missing, so getUser is
        // non-null after parseJson. Without that key the model holds only its defaults.
        user = new CommunityUserModel();
        if (json.has("user")) {
            user.parseJson(json.getJson("user"));
        }
        status = json.getInt("status");
        show_type = json.getInt("show_type");
        ugcCount = json.getInt("ugcCount");
        isPass = json.getInt("isPass");
        startTime = json.getString("startTime");
        endTime = json.getString("endTime");
        shareUrl = json.getString("shareUrl");
        if (json.has("contentUrl")) {
            contentUrl = json.getString("contentUrl");
        }
        if (json.has("scores_type")) {
            scores_type = json.getInt("scores_type");
        }
    }

    @Override
    public int getActivityScoreType() {
        return scores_type;
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    int id;
    String name;
    String image;
    String bannerImage;
    int type;
    /**
     * The field uses the concrete class rather than the interface because writeToParcel passes it
     * to writeParcelable.
     */
    CommunityUserModel user;

    @Override
    public String getcontentUrl() {
        return contentUrl;
    }

    String contentUrl;
    /**
     * This class's parseJson never sets describe. CommunityActivityCompleteModel fills it, and it
     * is carried through the parcel.
     */
    String describe;

    public String getDescribe() {
        return describe;
    }

    int scores_type;

    int status;
    int show_type;
    int ugcCount;
    String startTime;
    String endTime;

    int isPass;
    String shareUrl;

    @Override
    public int describeContents() {
        // None of the fields is a file descriptor, so no special content flags are reported.
        return 0;
    }

    /**
     * This no-argument constructor is used both by callers that then call parseJson and by
     * CREATOR, which assigns the fields directly.
     */
    public CommunityActivityModel() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here defines the parcel layout, and createFromParcel reads the fields in
        // the same sequence. Adding or moving a field in only one of the two places shifts every
        // later read onto the wrong value.
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(image);
        dest.writeString(bannerImage);
        dest.writeInt(type);
        // The user is written as a nested Parcelable, together with its class name, so
        // readParcelable can rebuild the right class.
        dest.writeParcelable(user, flags);
        dest.writeInt(status);
        dest.writeInt(show_type);
        dest.writeInt(ugcCount);
        dest.writeInt(isPass);
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeString(shareUrl);
        dest.writeString(describe);
        dest.writeString(contentUrl);
    }

    public static final Creator<CommunityActivityModel> CREATOR = new Creator<CommunityActivityModel>() {
        @Override
        public CommunityActivityModel createFromParcel(Parcel source) {
            CommunityActivityModel model = new CommunityActivityModel();
            model.id = source.readInt();
            model.name = source.readString();
            model.image = source.readString();
            model.bannerImage = source.readString();
            model.type = source.readInt();

            // CommunityUserModel's class loader is passed so the nested Parcelable's class can be
            // resolved while unparceling.
            model.user = source.readParcelable(CommunityUserModel.class.getClassLoader());
            model.status = source.readInt();
            model.show_type = source.readInt();
            model.ugcCount = source.readInt();
            model.isPass = source.readInt();
            model.startTime = source.readString();
            model.endTime = source.readString();
            model.shareUrl = source.readString();
            // same order as writeToParcel
            model.describe = source.readString();
            model.contentUrl = source.readString();
            return model;
        }

        @Override
        public CommunityActivityModel[] newArray(int size) {
            // Parcelable.Creator requires this method for building typed arrays. The slots start
            // as null.
            return new CommunityActivityModel[size];
        }
    };
}
