/*
 * Carries a group's id, name, image and member count, filled from JSON by parseJson or restored
 * from an Android Parcel. writeToParcel and the Parcel constructor must handle the four fields in
 * the same order (name, image, id, member count), because a Parcel is read back by position. The
 * CREATOR lets Android rebuild instances from a Parcel.
 */
package com.ralnenix.karaoke.impls.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IGroupMessageModel;

public class GroupMessageModel extends BaseModel implements IGroupMessageModel {
    /**
     * The Parcelable contract requires this static CREATOR field for unmarshalling.
     */
    public static final Parcelable.Creator<GroupMessageModel> CREATOR = new Parcelable.Creator<GroupMessageModel>() {
        public GroupMessageModel createFromParcel(Parcel parcel) {
            return new GroupMessageModel(parcel);
        }

        public GroupMessageModel[] newArray(int i) {
            return new GroupMessageModel[i];
        }
    };
    private int Id;
    private String image;
    private String name;
    private int membernum;

    /**
     * Reads happen in exactly the order writeToParcel wrote. Swapping two reads of the same type,
     * such as name and image, would silently exchange their values.
     */
    protected GroupMessageModel(Parcel parcel) {
        this.name = parcel.readString();
        this.image = parcel.readString();
        this.Id = parcel.readInt();
        this.membernum = parcel.readInt();
    }

    public GroupMessageModel() {}

    public int getId() {
        return this.Id;
    }

    public void setId(int id) {
        this.Id = id;
    }

    public String getImage() {
        return this.image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getMembernum() {
        return this.membernum;
    }

    public void setMembernum(int membernum) {
        this.membernum = membernum;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Zero declares that the parcel holds no special objects such as file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int arg1) {
        parcel.writeString(this.name);
        parcel.writeString(this.image);
        parcel.writeInt(this.Id);
        parcel.writeInt(this.membernum);
    }

    /**
     * Keys missing from the JSON leave the current values unchanged.
     */
    public void parseJson(IJson json) {
        if (json.has("name")) {
            this.name = json.getString("name");
        }
        if (json.has("image")) {
            this.image = json.getString("image");
        }
        if (json.has("id")) {
            this.Id = json.getInt("id");
        }
        if (json.has("membernum")) {
            this.membernum = json.getInt("membernum");
        }
    }
}
