/*
 * Holds one live-room chat line in plain fields. Several setter groups (setPublicMessage,
 * setGiftMessage, setSystemMessage, setDetailMessage and others) each write an overlapping subset,
 * and they share setSender or setUserMessage for the sender. Each setter overwrites only its own
 * fields, so values from an earlier setter survive until reset, which clears every field. Some
 * getters redirect so that different readers can use one object: getFromUserImage gives the gift's
 * name when a gift is set. The gift model is created lazily by giftModel when a gift setter first
 * needs it.
 */
package com.ralnenix.karaoke.impls.model;

import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;
import com.ralnenix.karaoke.interfaces.model.ILiveGiftModel;
import com.ralnenix.karaoke.interfaces.model.ILiveMessageModel;

import java.util.ArrayList;

/**
 * A chat message in a live room: holds what the setters are given and hands it back from the
 * getters. The int type code picks the LiveMessageType by its position.
 */
public class LiveMessageModel implements ILiveMessageModel {
	/**
	 * The long setGiftMessage ignores any caller value here and writes message_gift's ordinal.
	 */
	private int type;
	private int userId;
	private String userName;
	private String image;
	private String text;
	private String time;
	private String nickName;
	private int status;
	private int micIndex;
	private int giftId;
	private int giftCount;
	private int priority;
	private int count;
	private int userLevel;
	private String badge;
	/**
	 * Kept as 0 or 1 by setChecked(boolean); setMessageInfo and setDetailMessage store whatever
	 * int they are given.
	 */
	private int checked;
	/**
	 * An index into CommunityUserSex; getSex maps out-of-range values to unkown.
	 */
	private int gender;
	private int fansLevel;
	private int fansState;
	private int tagType;
	private int roomNumber;
	private int statusCode;
	/**
	 * Arrives as text in setMessageInfo and goes through toInt, so non-numeric text is stored as
	 * 0.
	 */
	private int roomId;
	private String roomName;
	private String roomImage;
	/**
	 * Several setters store different things here: setSystemMessage's extra, setTextMessage's
	 * toview, setPublicMessage's content, and the long setGiftMessage's text, which overwrites
	 * that content.
	 */
	private String extra;
	private int coin;
	private int duration;
	private int sourceType;
	private int showLocation;
	private int constellation;
	private int continueId;
	private int continuationNum;
	private int diamondTicket;
	private String headPendant;
	private String toUserName;
	/**
	 * Null until a gift setter runs. giftModel creates it on demand, while setGiftRedPacketMessage
	 * and setDetailMessage replace it with the caller's model.
	 */
	private ILiveGiftModel gift;
	private RedPacketMessageModel redPacket;
	private ArrayList<PrivateChatModel> privateChats;

	@Override
	public void setUserId(int fromuser) {
		this.userId = fromuser;
	}

	@Override
	public int getUserId() {
		return userId;
	}

	@Override
	public void setUserName(String name) {
		this.userName = name;
	}

	@Override
	public String getUserName() {
		return userName;
	}

	@Override
	public void setImage(String Image) {
		this.image = Image;
	}

	@Override
	public String getImage() {
		return image;
	}

	@Override
	public void setMessageInfo(int type, String fromUserId, String fromUserName, String fromUserImage, String roomId, String roomName, String roomImage,
			int userLevel, String userBadge, int Checked, int status, int gender, int fansLevel, int fansState, int TagType, int roomNumber, int MessageInfo) {
		setSender(type, fromUserId, fromUserName, fromUserImage, userLevel);
		// roomId comes as text, and toInt trims it, so " 42 " gives 42 while null or "abc" gives
		// 0.
		this.roomId = toInt(roomId);
		this.roomName = roomName;
		this.roomImage = roomImage;
		this.badge = userBadge;
		this.checked = Checked;
		this.status = status;
		this.gender = gender;
		this.fansLevel = fansLevel;
		this.fansState = fansState;
		this.tagType = TagType;
		this.roomNumber = roomNumber;
		// The last parameter is kept as the status code, separate from status.
		this.statusCode = MessageInfo;
	}

	/** The chat's gift banner (ChatFragment.buildLiveMessage, this setter's one caller) gives its gift's name
	 *  here, after the gift's picture as the content: the banners read the name as getFromUserImage and the
	 *  picture as getText, as they do a feed gift's (setGiftName, setGiftImage). */
	@Override
	public void setText(String text) {
		setGiftName(text);
	}

	@Override
	public String getText() {
		return text;
	}

	@Override
	public void setTime(String time) {
		this.time = time;
	}

	@Override
	public String getTime() {
		return time;
	}

	@Override
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	@Override
	public String getNickName() {
		return nickName;
	}

	@Override
	public void setStatus(int status) {
		this.status = status;
	}

	@Override
	public int getStatus() {
		return status;
	}

	@Override
	public void setType(int type) {
		this.type = type;
	}

	@Override
	public int getType() {
		return type;
	}

	@Override
	public LiveMessageType getMessageType() {
		LiveMessageType[] types = LiveMessageType.values();
		// A code outside the enum gives null, e.g. -1 or a value equal to the number of constants,
		// so callers must handle a null type.
		return type >= 0 && type < types.length ? types[type] : null;
	}

	@Override
	public void setMicIndex(int index) {
		this.micIndex = index;
	}

	@Override
	public int getMicIndex() {
		return micIndex;
	}

	@Override
	public int getGiftCount() {
		return giftCount;
	}

	@Override
	public void setGiftCount(int giftCount) {
		this.giftCount = giftCount;
	}

	@Override
	public int getGiftId() {
		return giftId;
	}

	@Override
	public int getPriority() {
		return priority;
	}

	/**
	 * These are the common sender fields for the string-id setters; the id text goes through
	 * toInt, so an invalid id is stored as 0.
	 */
	private void setSender(int type, String fromUserId, String fromUserName, String fromUserImage, int userLevel) {
		this.type = type;
		this.userId = toInt(fromUserId);
		this.userName = fromUserName;
		this.image = fromUserImage;
		this.userLevel = userLevel;
	}

	@Override
	public void setPublicMessage(int type, String fromUserId, String fromUserName, String fromUserImage, String content, String time, int userLevel) {
		setSender(type, fromUserId, fromUserName, fromUserImage, userLevel);
		this.text = content;
		this.time = time;
	}

	@Override
	public void setUserComeMessage(int message_user_come, String fromUserId, String fromUserName, String fromUserImage, String time, int userLevel) {
		setSender(message_user_come, fromUserId, fromUserName, fromUserImage, userLevel);
		this.time = time;
	}

	@Override
	public void setSystemMessage(int type, String content, String extra, int status) {
		// Writes only these four fields; the sender fields keep whatever an earlier setter or
		// reset left.
		this.type = type;
		this.text = content;
		this.extra = extra;
		this.status = status;
	}

	@Override
	public void setRedPacketMessage(int type, String content, String extra, int status, RedPacketMessageModel redPacket) {
		// Stores the same fields as a system line, plus the red packet.
		setSystemMessage(type, content, extra, status);
		this.redPacket = redPacket;
	}

	@Override
	public void setGiftMessage(int type, int giftId, String fromUserId, String fromUserName, String fromUserImage, String content, String time, int giftCount) {
		// This overload takes no level, so it passes the stored userLevel back in and keeps the
		// current value (0 after reset).
		setSender(type, fromUserId, fromUserName, fromUserImage, userLevel);
		this.giftId = giftId;
		this.text = content;
		this.time = time;
		this.giftCount = giftCount;
	}

	@Override
	public void setGiftRedPacketMessage(int type, int giftId, String fromUserId, String fromUserName, String fromUserImage, String content, int giftCount,
			int status, int piority, int count, RedPacketMessageModel redPacketMessage, ILiveGiftModel gift, int userLevel) {
		// Unlike the shorter setGiftMessage, this one takes the level and the caller's gift model,
		// which replaces any gift built before.
		setSender(type, fromUserId, fromUserName, fromUserImage, userLevel);
		this.giftId = giftId;
		this.text = content;
		this.giftCount = giftCount;
		this.status = status;
		this.priority = piority;
		this.count = count;
		this.redPacket = redPacketMessage;
		this.gift = gift;
	}

	@Override
	public IJson toJson() {
		// Writes only a subset of the fields; the gift, red packet, room name and picture, and
		// fans and tag fields are left out.
		IJson json = new RequestParams();
		json.put("type", type);
		// Null string fields become JSON null through RequestParams.put, so their keys are kept.
		json.put("userId", userId);
		json.put("userName", userName);
		json.put("image", image);
		json.put("text", text);
		json.put("time", time);
		json.put("status", status);
		json.put("giftId", giftId);
		json.put("giftCount", giftCount);
		json.put("userLevel", userLevel);
		json.put("roomId", roomId);
		json.put("extra", extra);
		return json;
	}

	@Override
	public int getUserLevel() {
		return userLevel;
	}

	@Override
	public ICommunityUserModel.CommunityUserSex getSex() {
		ICommunityUserModel.CommunityUserSex[] sexes = ICommunityUserModel.CommunityUserSex.values();
		// An out-of-range code, e.g. a negative one, falls back to unkown instead of throwing.
		return gender >= 0 && gender < sexes.length ? sexes[gender] : ICommunityUserModel.CommunityUserSex.unkown;
	}

	@Override
	public int getRoomId() {
		return roomId;
	}

	@Override
	public int getFromUserId() {
		return userId;
	}

	@Override
	public String getFromUserName() {
		return userName;
	}

	/** A gift's message gives its gift's name here (the gift banners and the private chat's gift rows
	 *  read it so); any other its sender's picture. */
	@Override
	public String getFromUserImage() {
		return gift != null ? gift.getName() : image;
	}

	@Override
	public String getBadge() {
		return badge;
	}

	@Override
	public ArrayList<PrivateChatModel> getPrivateChats() {
		return privateChats;
	}

	@Override
	public void setPrivateChats(ArrayList<PrivateChatModel> privateChats) {
		this.privateChats = privateChats;
	}

	@Override
	public RedPacketMessageModel getRedPacket() {
		return redPacket;
	}

	@Override
	public void setRedPacket(RedPacketMessageModel redPacket) {
		this.redPacket = redPacket;
	}

	@Override
	public void reset() {
		// Clearing gift here makes the next gift setter build a fresh model through giftModel
		// instead of editing the previous line's gift.
		type = userId = status = micIndex = giftId = giftCount = priority = count = userLevel = 0;
		checked = gender = fansLevel = fansState = tagType = roomNumber = statusCode = roomId = 0;
		coin = duration = sourceType = 0;
		userName = image = text = time = nickName = badge = roomName = roomImage = extra = headPendant = toUserName = null;
		showLocation = constellation = continueId = continuationNum = diamondTicket = 0;
		gift = null;
		redPacket = null;
		privateChats = null;
	}

	@Override
	public void setContent(String content) {
		this.text = content;
	}

	@Override
	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public ILiveGiftModel getGift() {
		return gift;
	}

	@Override
	public void setChecked(boolean isChecked) {
		this.checked = isChecked ? 1 : 0;
	}

	@Override
	public int getStatusCode() {
		return statusCode;
	}

	@Override
	public int getFansLevel() {
		return fansLevel;
	}

	@Override
	public int getCoin() {
		return coin;
	}

	@Override
	public int getDuration() {
		return duration;
	}

	/** The room's name, or the sender's where none is given (a gift banner's message, which the
	 *  banners read here). */
	@Override
	public String getRoomName() {
		return roomName != null ? roomName : userName;
	}

	@Override
	public String getRoomImage() {
		// Falls back to the sender's picture when no room picture is set, the same way getRoomName
		// falls back to the sender's name.
		return roomImage != null ? roomImage : image;
	}

	@Override
	public int getSourceType() {
		return sourceType;
	}

	/** A gift message's source is its gift, which the room's listeners look up by this id. */
	@Override
	public int getSourceId() {
		return giftId;
	}

	@Override
	public void setTextMessage(int type, String content, String toview, int showLocation) {
		this.type = type;
		this.text = content;
		// The toview value is kept in extra, so getExtra returns it for these lines.
		this.extra = toview;
		this.showLocation = showLocation;
	}

	@Override
	public void setSystemMessage(int type, String content, String toview, int showLocation, RedPacketMessageModel redPacket) {
		// Stores the same fields as a text line, plus the red packet.
		setTextMessage(type, content, toview, showLocation);
		this.redPacket = redPacket;
	}

	/** The line's sender and text are also what the room's readers of this form (the barrage, the
	 *  private chat's rows, the gift banner) take as getRoomName, getRoomImage and getExtra. */
	@Override
	public void setPublicMessage(int type, int fromUserId, String fromUserName, String fromUserImage, String headPendant, String toUserName, String content, int userLevel) {
		// setUserMessage fills the sender and text first. The type and the copies follow, so a
		// caller further down the chain (setGiftMessage, setDetailMessage) can still overwrite
		// extra or the other fields afterwards.
		setUserMessage(fromUserId, fromUserName, fromUserImage, headPendant, content, userLevel);
		this.type = type;
		this.toUserName = toUserName;
		this.roomName = fromUserName;
		this.roomImage = fromUserImage;
		this.extra = content;
	}

	@Override
	public void setUserMessage(int fromUserId, String fromUserName, String fromUserImage, String headPendant, String content, int userLevel) {
		this.userId = fromUserId;
		this.userName = fromUserName;
		this.image = fromUserImage;
		this.headPendant = headPendant;
		this.text = content;
		this.userLevel = userLevel;
	}

	@Override
	public void setDetailMessage(int type, int fromUserId, String fromUserName, String fromUserImage, String toUserName, String content, int status,
			int constellation, int gender, int userLevel, RedPacketMessageModel redPacket, ILiveGiftModel gift, int checked) {
		// Reuses setPublicMessage without a pendant, then adds the detail fields. The gift given
		// here replaces any built earlier, and a null gift makes getFromUserImage return the
		// sender's picture.
		setPublicMessage(type, fromUserId, fromUserName, fromUserImage, null, toUserName, content, userLevel);
		this.status = status;
		this.constellation = constellation;
		this.gender = gender;
		this.redPacket = redPacket;
		this.gift = gift;
		this.checked = checked;
	}

	@Override
	public void setGiftMessage(int fromUserId, String fromUserName, String fromUserImage, String headPendant, String toUserName, String content,
			String text, int giftId, String giftName, int giftCount, int userLevel, int continueId, int continuationNum, int diamondTicket, int subPlayType,
			int payType, int coin) {
		// setPublicMessage sets extra to the content, and the next line then overwrites it with
		// text.
		setPublicMessage(LiveMessageType.message_gift.ordinal(), fromUserId, fromUserName, fromUserImage, headPendant, toUserName, content, userLevel);
		this.extra = text;
		this.giftId = giftId;
		this.giftCount = giftCount;
		this.continueId = continueId;
		this.continuationNum = continuationNum;
		this.diamondTicket = diamondTicket;
		this.coin = coin;
		// giftModel reuses the existing gift or creates one, so the id, name, subPlayType and
		// payType update it in place; its picture is set separately through setGiftImage.
		ILiveGiftModel gift = giftModel();
		gift.setId(giftId);
		gift.setName(giftName);
		gift.setSubPlayType(subPlayType);
		gift.setPayType(payType);
	}

	@Override
	public void setGiftImage(String giftImage) {
		// Creates the gift if none exists, so setGiftImage works before or after setGiftName.
		giftModel().setImage(giftImage);
		// the gift banner (StaticGiftView) shows a gift line's text as its picture, as a room's gift line carries it
		this.text = giftImage;
	}

	@Override
	public void setGiftName(String giftName) {
		giftModel().setName(giftName);
	}

	private ILiveGiftModel giftModel() {
		// Lazy creation; because reset nulls gift, the first call after a reset builds a new
		// LiveGiftModel.
		if (gift == null) {
			gift = new LiveGiftModel();
		}
		return gift;
	}

	private static int toInt(String value) {
		try {
			// Trims before parsing, so " 7" gives 7. Null, empty or non-numeric text, and values
			// beyond the int range, all give 0.
			return value == null ? 0 : Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
