/*
 * One chat entry, read and written through getters and setters: the chat and group ids, its
 * sender, group and content, the time, state and read flag. parseToMessageModel turns the entry
 * into the IM message form.
 */
package com.ralnenix.karaoke.interfaces.model;

import com.ralnenix.karaoke.impls.model.AppointerModel;
import com.ralnenix.karaoke.interfaces.model.im.IIMMessageModel;
import java.util.ArrayList;

/**
 * What the screens and businesses read from a ChatInfoModle.
 */
public interface IChatInfoModel extends IModel {

    int getChatid();

    int getChattype();

    String getCid();

    String getContent();

    IGroupMessageModel getGroup();

    int getGroupId();

    String getGroupMember();

    String getGroupStr();

    int getId();

    /**
     * The list holds the concrete AppointerModel class, not an interface.
     */
    ArrayList<AppointerModel> getListAt();

    String getRemarkName();

    String getSenderStr();

    ICommunityUserModel getSenduser();

    String getSpecified_users();

    int getState();

    String getTime();

    String getToview();

    int getType();

    boolean isUnRead();

    /**
     * What the returned message copies from this entry is up to the implementation.
     */
    IIMMessageModel parseToMessageModel();

    void setChatid(int chatid);

    void setChattype(int chattype);

    void setCid(String cid);

    void setContent(String content);

    void setGroup(IGroupMessageModel group);

    void setGroupMember(String groupmember);

    void setGroupStr(String groupStr);

    void setId(int id);

    /**
     * This setter's name differs from its getter's name, isUnRead.
     */
    void setIsUnRead(boolean isUnRead);

    void setSenderStr(String senderStr);

    void setSenduser(ICommunityUserModel senduser);

    void setSpecified_users(String specified_users);

    void setState(int state);

    void setTime(String time);

    void setToview(String toview);

    void setType(int type);
}
