/*
 * Holds the display and state data of one message-list entry: chat and message ids, type codes, an
 * icon and text lines, an unread count, sender details, group data and a list-selection flag.
 * parseJson leaves every field unchanged, so an instance is filled only through its setters. Each
 * getter returns whatever its setter last stored, or the field's default.
 */
package com.ralnenix.karaoke.impls.model;

import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;

public class MessageModel extends BaseModel {
    private int chatId;
    private int disturbStatus;
    /**
     * Null until setMsgNotification is called; nothing in this class derives it from msgType or
     * rawType.
     */
    private NewMessageType msgNotification;
    private int id;
    private int msgType;
    private int rawType;
    private String msgIcon;
    private String title;
    private String subTitle;
    private String remarks1;
    private String remarks2;
    private String remarks3;
    private int msgId;
    private int resIdSys;
    /**
     * Package-private, like headPendantUrl, nickNameColor and badgeUrl, so classes in this package
     * can read and write it without the accessors.
     */
    int isSystemMsg;
    private int unread;
    private String lastTime;
    /**
     * The setter stores the given reference itself, so changes made through another holder of the
     * same user model show here too.
     */
    private ICommunityUserModel senduser;
    private String groupMember;
    private String specified_users;
    /**
     * Starts at -1 rather than 0, so an entry whose group state was never set reads -1, distinct
     * from an explicit 0.
     */
    private int groupState = -1;
    private String senderStr;
    private int isDelete = 0;//是否删除
    /**
     * Defaults to 0 until setPosition is called; the class does not update it when entries move.
     */
    private int position;

    /**
     * Kept as the string it was given; no parsing or time-zone handling happens here.
     */
    public String getLastTime() {
        return lastTime;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    /**
     * Plain int with no bounds check; negative values are stored as given.
     */
    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }

    public int getChatId() {
        return chatId;
    }

    public void setChatId(int chatId) {
        this.chatId = chatId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getMsgIcon() {
        return msgIcon;
    }

    public void setMsgIcon(String msgIcon) {
        this.msgIcon = msgIcon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getRemarks1() {
        return remarks1;
    }

    public void setRemarks1(String remarks1) {
        this.remarks1 = remarks1;
    }

    public String getRemarks2() {
        return remarks2;
    }

    public void setRemarks2(String remarks2) {
        this.remarks2 = remarks2;
    }

    public String getRemarks3() {
        return remarks3;
    }

    public void setRemarks3(String remarks3) {
        this.remarks3 = remarks3;
    }

    public int getMsgId() {
        return msgId;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public int getResIdSys() {
        return resIdSys;
    }

    public void setResIdSys(int resIdSys) {
        this.resIdSys = resIdSys;
    }

    public NewMessageType getMsgNotification() {
        return msgNotification;
    }

    public void setMsgNotification(NewMessageType msgNotification) {
        this.msgNotification = msgNotification;
    }

    public int getIsSystemMsg() {
        return isSystemMsg;
    }

    public void setIsSystemMsg(int isSystemMsg) {
        this.isSystemMsg = isSystemMsg;
    }

    public ICommunityUserModel getSenduser() {
        return senduser;
    }

    public void setSenduser(ICommunityUserModel senduser) {
        this.senduser = senduser;
    }

    public String getGroupMember() {
        return groupMember;
    }

    public void setGroupMember(String groupMember) {
        this.groupMember = groupMember;
    }

    public int getGroupState() {
        return groupState;
    }

    public void setGroupState(int groupState) {
        this.groupState = groupState;
    }

    public int getDisturbStatus() {
        return disturbStatus;
    }

    public void setDisturbStatus(int disturbStatus) {
        this.disturbStatus = disturbStatus;
    }

    public String getSenderStr() {
        return senderStr;
    }

    public void setSenderStr(String senderStr) {
        this.senderStr = senderStr;
    }

    public int getRawType() {
        return rawType;
    }

    public void setRawType(int rawType) {
        this.rawType = rawType;
    }

    /**
     * Returned exactly as stored; the class does not split or interpret the text.
     */
    public String getSpecified_users() {
        return specified_users;
    }

    public void setSpecified_users(String specified_users) {
        this.specified_users = specified_users;
    }

    String headPendantUrl;//头像挂件
    String nickNameColor;
    String badgeUrl;

    public String getHeadPendantUrl() {
        return headPendantUrl;
    }

    public void setHeadPendantUrl(String headPendantUrl) {
        this.headPendantUrl = headPendantUrl;
    }

    public String getNickNameColor() {
        return nickNameColor;
    }

    public void setNickNameColor(String nickNameColor) {
        this.nickNameColor = nickNameColor;
    }

    public String getBadgeUrl() {
        return badgeUrl;
    }

    public void setBadgeUrl(String badgeUrl) {
        this.badgeUrl = badgeUrl;
    }

    public int getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }


    /**
     * Starts unselected on every new instance, and only setChooseStatus changes it.
     */
    private boolean chooseStatus = false;

    public boolean isChooseStatus() {
        return chooseStatus;
    }

    public void setChooseStatus(boolean chooseStatus) {
        this.chooseStatus = chooseStatus;
    }

    /**
     * Empty body, so calling it with any JSON, including null, changes no field and throws nothing
     * from here.
     */
    @Override
    public void parseJson(IJson json) {

    }
}
