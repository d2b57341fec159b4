/*
 * Models one live-room message: its sender, text and time, int type and status codes, and optional
 * gift, red-packet and private-chat attachments. A caller fills it through the small setters or
 * through a set...Message method that takes every value for one kind of message in a single call.
 * getMessageType then reports the kind as a LiveMessageType, and toJson turns the fields into an
 * IJson. The same value is often declared with different types in different methods, so match each
 * call to its exact signature.
 */
package com.ralnenix.karaoke.interfaces.model;

import com.ralnenix.karaoke.impls.model.PrivateChatModel;
import com.ralnenix.karaoke.impls.model.RedPacketMessageModel;
import com.ralnenix.karaoke.interfaces.json.IJson;

import java.util.ArrayList;

public interface ILiveMessageModel {

	/**
	 * getMessageType returns one of these six kinds, while getType returns an int, and the
	 * interface does not fix how the two relate.
	 */
	public static enum LiveMessageType {
		message_user_come, message_system, message_public, message_private, message_gift, message_free_action
	}

	public abstract void setUserId(int fromuser);

	public abstract int getUserId();

	public abstract void setUserName(String name);

	public abstract String getUserName();

	public abstract void setImage(String Image);

	public abstract String getImage();

	/**
	 * Takes seventeen arguments in a fixed order, most of them ints or Strings, so a swapped pair
	 * still compiles. Note that roomId is a String here even though getRoomId returns an int.
	 */
	public abstract void setMessageInfo(int type, String fromUserId, String fromUserName, String fromUserImage, String roomId, String roomName, String roomImage,
			int userLevel, String userBadge, int Checked, int status, int gender, int fansLevel, int fansState, int TagType, int roomNumber, int MessageInfo);

	public abstract void setText(String text);

	public abstract String getText();

	public abstract void setTime(String time);

	public abstract String getTime();

	public abstract void setNickName(String nickName);

	public abstract String getNickName();

	public abstract void setStatus(int status);

	public abstract int getStatus();

	public abstract void setType(int type);

	public abstract int getType();

	public abstract LiveMessageType getMessageType();

	public abstract void setMicIndex(int index);

	public abstract int getMicIndex();

	public abstract int getGiftCount();

	public abstract int getGiftId();

	public abstract int getPriority();

	/**
	 * This overload takes seven arguments, with a String sender id and a time. The eight-argument
	 * one further down takes an int id, a head pendant and a target name. A call with the wrong
	 * count fails to compile rather than falling through to the other overload.
	 */
	public abstract void setPublicMessage(int type, String fromUserId, String fromUserName, String fromUserImage, String content, String time, int userLevel);

	public abstract void setUserComeMessage(int message_user_come, String fromUserId, String fromUserName, String fromUserImage, String time, int userLevel);

	/**
	 * The second argument is the sender id here but the content in the five-argument overload, so
	 * argument positions do not carry over between the two.
	 */
	public abstract void setSystemMessage(int type, String fromUserId, String content, int status);

	public abstract void setRedPacketMessage(int type, String fromUserId, String content, int status, RedPacketMessageModel redPacket);

	/**
	 * This eight-argument overload takes the sender id as a String. The seventeen-argument one
	 * further down takes it as an int, along with continuation, ticket and pay values.
	 */
	public abstract void setGiftMessage(int type, int giftId, String fromUserId, String fromUserName, String fromUserImage, String content, String time, int giftCount);

	public abstract void setGiftRedPacketMessage(int type, int giftId, String fromUserId, String fromUserName, String fromUserImage, String content, int giftCount,
			int status, int piority, int count, RedPacketMessageModel redPacketMessage, ILiveGiftModel gift, int userLevel);

	public abstract IJson toJson();

	public int getUserLevel();

	public ICommunityUserModel.CommunityUserSex getSex();

	public int getRoomId();

	public int getFromUserId();

	public String getFromUserName();

	public String getFromUserImage();

	public abstract String getBadge();

	public abstract ArrayList<PrivateChatModel> getPrivateChats();

	public abstract void setPrivateChats(ArrayList<PrivateChatModel> privateChats);

	public abstract RedPacketMessageModel getRedPacket();

	public abstract void setRedPacket(RedPacketMessageModel redPacket);

	public abstract void reset();

	public abstract void setContent(String content);

	public abstract String getExtra();

	public abstract int getCount();

	public abstract ILiveGiftModel getGift();

	/**
	 * Takes a boolean, while setMessageInfo and setDetailMessage take checked as an int.
	 */
	public abstract void setChecked(boolean isChecked);

	public abstract int getStatusCode();

	public abstract int getFansLevel();

	public abstract int getCoin();

	public abstract int getDuration();

	public abstract String getRoomName();

	public abstract String getRoomImage();

	/**
	 * 礼物来源 0 为普通 1为抽奖 2家族排行
	 * 
	 * */
	public int getSourceType();

	/**
	 * SoureId 根据sourcetype区分 sourcetype = 0 则是充值活动Id sourcetype = 2 则是欢乐彩
	 * 排名id
	 * 
	 * 
	 * */

	public int getSourceId();

	public abstract void setTextMessage(int type, String content, String toview, int showLocation);

	public abstract void setSystemMessage(int type, String content, String toview, int showLocation, RedPacketMessageModel redPacket);

	public abstract void setPublicMessage(int type, int fromUserId, String fromUserName, String fromUserImage, String headPendant, String toUserName, String content, int userLevel);

	public abstract void setUserMessage(int fromUserId, String fromUserName, String fromUserImage, String headPendant, String content, int userLevel);

	/**
	 * The only setter here that takes a constellation; its thirteen arguments carry both a red
	 * packet and a gift.
	 */
	public abstract void setDetailMessage(int type, int fromUserId, String fromUserName, String fromUserImage, String toUserName, String content, int status,
			int constellation, int gender, int userLevel, RedPacketMessageModel redPacket, ILiveGiftModel gift, int checked);

	public abstract void setGiftMessage(int fromUserId, String fromUserName, String fromUserImage, String headPendant, String toUserName, String content,
			String text, int giftId, String giftName, int giftCount, int userLevel, int continueId, int continuationNum, int diamondTicket, int subPlayType,
			int payType, int coin);

	public abstract void setGiftCount(int giftCount);

	public abstract void setGiftImage(String giftImage);

	public abstract void setGiftName(String giftName);

}
