/*
 * Holds a red packet as it appears in a message. It has the same status, amount, user and text
 * fields as the plain red packet info, plus an icon, a time, message text, a second id, a type, a
 * receiver id and a separately built sender user. parseJson fills fields from a server JSON object
 * only for keys that are present. In this class the packet id and sender go to dhbid and user, so
 * hbId and sender come only from the setters or a parcel. writeToParcel and CREATOR move every
 * field, including the extra ones, in one fixed order.
 */
package com.ralnenix.karaoke.impls.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;
import com.ralnenix.karaoke.interfaces.model.IRedPacketInfoModel;

public class RedPacketMessageModel extends BaseModel implements Parcelable, IRedPacketInfoModel {
    /**
     * Set only by setHbId or from a parcel; parseJson writes the packet id into dhbid.
     */
    int hbId;

    /**
     * Starts as an empty CommunityUserModel; parseJson leaves it untouched and fills user from
     * "senduser" instead.
     */
    ICommunityUserModel sender = new CommunityUserModel();

    ICommunityUserModel recUser = new CommunityUserModel();

    int status;

    int price;

    String hbTime;

    String leaveMsg;

    int userId;

    public String text;

    public int sourceid;

    public int hbsource;

    public String message;

    public String icon;

    public String time;

    /**
     * Holds the JSON "message" value, while the "msg" key goes to leaveMsg.
     */
    public String msg;

    /**
     * Packet id from parseJson, taken from "id" when that key is present, otherwise from "bhbid".
     */
    public int dhbid;

    public int type;

    /**
     * Not assigned by parseJson; in this class only createFromParcel sets it.
     */
    public int receiveUserId;

    /**
     * Stays null until parseJson sees "senduser" or a caller assigns it.
     */
    public ICommunityUserModel user;

    /**
     * 领取状态  1未领取 2已经领取 3已过期
     *
     * @param redStatus
     * @return
     */
    public int RedStatusInt(RedPacketStatus redStatus) {
        // Null, or any value besides Receive and AlreadyReceive, yields 3.
        if (redStatus == RedPacketStatus.Receive)
            return 1;
        if (redStatus == RedPacketStatus.AlreadyReceive)
            return 2;
        return 3;
    }

    /**
     * 领取状态
     *
     * @param redStatus
     * @return
     */
    private RedPacketStatus toRedStatus(int redStatus) {
        // Any code other than 1 or 2 maps to BeOverdue; a status of 0, the default when no
        // "status" key was parsed, reads as BeOverdue.
        if (redStatus == 1)
            return RedPacketStatus.Receive;
        if (redStatus == 2)
            return RedPacketStatus.AlreadyReceive;
        return RedPacketStatus.BeOverdue;
    }

    @Override
    public int getHbId() {
        return hbId;
    }

    public void setHbId(int hbId) {
        this.hbId = hbId;
    }

    @Override
    public ICommunityUserModel getSender() {
        return sender;
    }

    public void setSender(ICommunityUserModel sender) {
        this.sender = sender;
    }

    @Override
    public ICommunityUserModel getReceiverUser() {
        return recUser;
    }

    public void setRecUser(ICommunityUserModel recUser) {
        this.recUser = recUser;
    }

    @Override
    public int getStatus() {
        return status;
    }

    @Override
    public RedPacketStatus getRedStatus() {
        return toRedStatus(status);
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setRedStatus(RedPacketStatus status) {
        this.status = RedStatusInt(status);
    }

    @Override
    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    @Override
    public String getHbTime() {
        return hbTime;
    }

    public void setHbTime(String hbTime) {
        this.hbTime = hbTime;
    }

    @Override
    public String getLeaveMsg() {
        return leaveMsg;
    }

    public void setLeaveMsg(String leaveMsg) {
        this.leaveMsg = leaveMsg;
    }

    @Override
    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void parseJson(IJson json) {
        // When both keys are present "id" is read last and overwrites, so {"bhbid":5,"id":9}
        // leaves dhbid at 9.
        if (json.has("bhbid")) {
            dhbid = json.getInt("bhbid");
        }
        if (json.has("id")) {
            dhbid = json.getInt("id");
        }
        if (json.has("sourceid")) {
            sourceid = json.getInt("sourceid");
        }
        if (json.has("hbsource")) {
            hbsource = json.getInt("hbsource");
        }
        if (json.has("senduser")) {
            // A new instance is made on each parse, so a later "senduser" replaces the previous
            // user object instead of merging into it, unlike recUser, which is parsed in place.
            user = new CommunityUserModel();
            user.parseJson(json.getJson("senduser"));
        }

        // "recuser" and "receiveuser" both parse into the same recUser object; "receiveuser" runs
        // last, so its values are applied on top.
        if (json.has("recuser")) {
            recUser.parseJson(json.getJson("recuser"));
        }

        if (json.has("receiveuser")) {
            recUser.parseJson(json.getJson("receiveuser"));
        }

        if (json.has("status")) {
            status = json.getInt("status");
        }
        if (json.has("price")) {
            price = json.getInt("price");
        }

        // A "type" key overwrites any value set earlier through setType.
        if (json.has("type")) {
            type = json.getInt("type");
        }
        if (json.has("hbtime")) {
            hbTime = json.getString("hbtime");
        }
        if (json.has("icon")) {
            icon = json.getString("icon");
        }
        if (json.has("msg")) {
            leaveMsg = json.getString("msg");
        }

        if (json.has("message")) {
            msg = json.getString("message");
        }

        if (json.has("userid")) {
            userId = json.getInt("userid");
        }
        if (json.has("text")) {
            text = json.getString("text");
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the same twelve leading fields in the same order as RedPacketInfoModel, then the
        // seven fields only this class has; createFromParcel reads them back in this exact order.
        dest.writeInt(hbId);
        dest.writeParcelable(sender, flags);
        dest.writeParcelable(recUser, flags);
        dest.writeInt(status);
        dest.writeInt(price);
        dest.writeString(hbTime);
        dest.writeString(leaveMsg);
        dest.writeInt(userId);
        dest.writeString(text);
        dest.writeInt(sourceid);
        dest.writeInt(hbsource);
        dest.writeString(message);
        dest.writeString(icon);
        dest.writeString(time);
        dest.writeString(msg);
        dest.writeInt(dhbid);
        dest.writeInt(type);
        dest.writeInt(receiveUserId);
        // user is null unless parseJson saw "senduser" or it was assigned directly; a null written
        // here is read back as null.
        dest.writeParcelable(user, flags);
    }

    /**
     * Returns the same static CREATOR, for callers that reach it through a method.
     */
    public static Parcelable.Creator<RedPacketMessageModel> getCreator() {
        return CREATOR;
    }

    public static final Parcelable.Creator<RedPacketMessageModel> CREATOR = new Parcelable.Creator<RedPacketMessageModel>() {
        @Override
        public RedPacketMessageModel createFromParcel(Parcel source) {

            RedPacketMessageModel redPacketInfoMode = new RedPacketMessageModel();
            // Each read matches the corresponding write one for one; a change of order or type on
            // either side would shift every later field.
            redPacketInfoMode.hbId = source.readInt();
            redPacketInfoMode.sender = (ICommunityUserModel) source.readParcelable(ICommunityUserModel.class.getClassLoader());
            redPacketInfoMode.recUser = (ICommunityUserModel) source.readParcelable(ICommunityUserModel.class.getClassLoader());
            redPacketInfoMode.status = source.readInt();
            redPacketInfoMode.price = source.readInt();
            redPacketInfoMode.hbTime = source.readString();
            redPacketInfoMode.leaveMsg = source.readString();
            redPacketInfoMode.userId = source.readInt();
            redPacketInfoMode.text = source.readString();
            redPacketInfoMode.sourceid = source.readInt();
            redPacketInfoMode.hbsource = source.readInt();
            redPacketInfoMode.message = source.readString();
            redPacketInfoMode.icon = source.readString();
            redPacketInfoMode.time = source.readString();
            redPacketInfoMode.msg = source.readString();
            redPacketInfoMode.dhbid = source.readInt();
            redPacketInfoMode.type = source.readInt();
            redPacketInfoMode.receiveUserId = source.readInt();
            redPacketInfoMode.user = (ICommunityUserModel) source.readParcelable(ICommunityUserModel.class.getClassLoader());
            return redPacketInfoMode;
        }

        @Override
        public RedPacketMessageModel[] newArray(int size) {
            return new RedPacketMessageModel[size];
        }
    };
}
