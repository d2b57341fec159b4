/*
 * Declares a red packet's details: status as a raw int and as an enum, text, ids, time string,
 * sender and receiver users, message and price.
 */
package com.ralnenix.karaoke.interfaces.model;

public interface IRedPacketInfoModel extends IModel {
    /**
     * getRedStatus returns this enum, while getStatus keeps the raw int.
     */
    public enum RedPacketStatus {
        Receive,  //领取
        AlreadyReceive,   //有被领取状态
        BeOverdue,    //已过期
    }

    public int getStatus();

    public String getText();

    public RedPacketStatus getRedStatus();

    public int getUserId();

    public String getHbTime();

    public ICommunityUserModel getReceiverUser();

    public String getLeaveMsg();

    public int getPrice();

    public int getHbId();

    public ICommunityUserModel getSender();
}
