/*
 * Holds one red packet record: its id, sender and receiver users, claim status, amount, time, left
 * message and text, plus two source ids. parseJson fills fields from a server JSON object and
 * keeps the earlier value for any key that is absent. writeToParcel and CREATOR let the model pass
 * between Android components. The claim status is stored as an int and converted to and from
 * RedPacketStatus by RedStatusInt and toRedStatus, so getStatus and getRedStatus read the same
 * field.
 */
package com.ralnenix.karaoke.impls.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;
import com.ralnenix.karaoke.interfaces.model.IRedPacketInfoModel;

public class RedPacketInfoModel extends BaseModel implements Parcelable, IRedPacketInfoModel {

    int hbId;

    /**
     * Starts as an empty CommunityUserModel so parseJson can fill it in place; setSender or
     * reading from a parcel replaces the instance.
     */
    ICommunityUserModel sender = new CommunityUserModel();

    ICommunityUserModel recUser = new CommunityUserModel();

    /**
     * Raw status code as received; any value other than 1 or 2 is reported by getRedStatus as
     * BeOverdue.
     */
    int status;

    int price;

    String hbTime;

    String leaveMsg;

    int userId;

    String text;

    public int sourceid;

    public int hbsource;

    public String message;

    /**
     * 领取状态  1未领取 2已经领取 3已过期
     *
     * @param redStatus
     * @return
     */
    public int RedStatusInt(RedPacketStatus redStatus) {
        // Null, or any status other than Receive and AlreadyReceive, falls through to 3.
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
        // A fresh model or a JSON object without "status" leaves the code at 0, which maps to
        // BeOverdue; setRedStatus(getRedStatus()) then turns that 0 into 3.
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

    @Override
    public void parseJson(IJson json) {
        // Both "bhbid" and "id" feed hbId; "id" is read second, so it wins when both are present,
        // e.g. {"bhbid":5,"id":9} gives hbId 9.
        if (json.has("bhbid")) {
            hbId = json.getInt("bhbid");
        }
        if (json.has("id")) {
            hbId = json.getInt("id");
        }
        if (json.has("sourceid")) {
            sourceid = json.getInt("sourceid");
        }
        if (json.has("hbsource")) {
            hbsource = json.getInt("hbsource");
        }
        // Parses into the existing sender object rather than a new one, so an instance given to
        // setSender is updated in place.
        if (json.has("senduser")) {
            sender.parseJson(json.getJson("senduser"));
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
        if (json.has("hbtime")) {
            hbTime = json.getString("hbtime");
        }
        // The JSON key "msg" goes to leaveMsg; the public message field is not assigned by this
        // method.
        if (json.has("msg")) {
            leaveMsg = json.getString("msg");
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
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order and types written here are the parcel layout; any new field must be added at
        // the same position here and in createFromParcel.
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
    }

    /**
     * Returns the same static CREATOR, for callers that reach it through a method.
     */
    public static Parcelable.Creator<RedPacketInfoModel> getCreator() {
        return CREATOR;
    }

    public static final Parcelable.Creator<RedPacketInfoModel> CREATOR = new Parcelable.Creator<RedPacketInfoModel>() {
        @Override
        public RedPacketInfoModel createFromParcel(Parcel source) {

            RedPacketInfoModel redPacketInfoMode = new RedPacketInfoModel();
            // Reads must follow writeToParcel in the same order: hbId, sender, recUser, status,
            // price, hbTime, leaveMsg, userId, text, sourceid, hbsource, message.
            redPacketInfoMode.hbId = source.readInt();
            // The nested users are read with the interface's class loader; a null written for
            // sender or recUser comes back as null.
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
            return redPacketInfoMode;
        }

        @Override
        public RedPacketInfoModel[] newArray(int size) {
            return new RedPacketInfoModel[size];
        }
    };
}
