/*
 * Holds one private chat message for display, including optional gift and red-packet data. It is
 * filled through the setData overloads and setters rather than parseJson, which does nothing. Each
 * setData stamps the message with the device's current local time. The isGift and isRedPacket
 * flags tell callers which optional block is populated.
 */
package com.ralnenix.karaoke.impls.model;

import android.annotation.SuppressLint;

import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ILiveGiftModel;
import com.ralnenix.karaoke.interfaces.model.ILiveMessageModel;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("ParcelCreator")
public class PrivateChatModel extends BaseModel {

	private int userId;
	private String name;
	private String text;
	private String time;
	/**
	 * Defaults to true; callers switch it off through setIsShowChatTime. getIsShowChatTime and
	 * isShowChatTime both return it.
	 */
	private boolean isShowChatTime = true;
	private int giftId;
	private String meiliContent;
	private int moneyCount;
	private String giftImgUrl;
	private String giftName;
	private int giftNumber;
	private int msgType;

	String head;
	int level;
	/**
	 * Set either from a live message or through setRedPacketModel; isRedPacket reports whether it
	 * was supplied.
	 */
	RedPacketMessageModel redPacketModel;
	
	ILiveGiftModel giftModel;
	
	boolean isRedPacket = false;
	
	boolean isGift = false;
	
	public int getContribution() {
		return contribution;
	}

	private int contribution;
	
	public enum ChatType {
		SENTTEXT, RECEIVETEXT
	}
	private ChatType chatType;
	private IJson toViewJson;

	public ChatType getChatType() {
		return chatType;
	}

	/**
	 * Formats the current moment with the device's default time zone and locale as "yyyy-MM-dd
	 * HH:mm:ss", a 19-character string. A new formatter is built on each call.
	 */
	public String getCurrentTime() {

		Date nowTime = new Date(System.currentTimeMillis());
		// 获取当前时间
		SimpleDateFormat sdFormatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		String retStrFormatNowDate = sdFormatter.format(nowTime);
		return retStrFormatNowDate;
	}

	public int getGiftId() {
		return giftId;
	}

	public String getGiftImgUrl() {
		return giftImgUrl;
	}

	public ILiveGiftModel getGiftModel() {
		return giftModel;
	}

	public String getGiftName() {
		return giftName;
	}

	public int getGiftNumber() {
		return giftNumber;
	}

	public String getHead() {
		return head;
	}
	
	public boolean getIsShowChatTime(){
		return isShowChatTime;
	}

	public int getLevel() {
		return level;
	}

	public String getMeiliContent() {
		return meiliContent;
	}

	public int getMoneyCount() {
		return moneyCount;
	}

	public int getMsgType() {
		return msgType;
	}

	public String getName() {
		return name;
	}

	public RedPacketMessageModel getRedPacketModel() {
		return redPacketModel;
	}

	public String getText() {
		return text;
	}

	public String getTime() {
		return time;
	}

	public IJson getToViewJson() {
		return toViewJson;
	}

	public int getUserId() {
		return userId;
	}

	public boolean isGift() {
		return isGift;
	}

	public boolean isRedPacket() {
		return isRedPacket;
	}

	public boolean isShowChatTime() {
		return isShowChatTime;
	}

	@Override
	public void parseJson(IJson json) {

	}

	public void setChatType(ChatType chatType) {
		this.chatType = chatType;
	}

	public void setData(int user_id, String nikename, String head, String text) {
		this.userId = user_id;
		this.name = nikename;
		this.text = text;
		this.head = head;
		// The time is taken when setData runs, not from any server timestamp.
		this.time = getCurrentTime();
	}

	/**
	 * Copies fields across by fixed pairs: getDuration fills userId, getRoomName fills name,
	 * getExtra fills text, getRoomImage fills head, getPriority fills msgType and getFromUserId
	 * fills contribution.
	 */
	public void setData(ILiveMessageModel messge) {

		this.userId = messge.getDuration();
		this.name = messge.getRoomName();
		this.text = messge.getExtra();
		this.time = getCurrentTime();
		this.head = messge.getRoomImage();
		// Cleared first, so the flag is true only when this message carries a red packet.
		this.isRedPacket = false;

		this.msgType = messge.getPriority();

		this.contribution = messge.getFromUserId();

		if (messge.getRedPacket() != null) {

			this.redPacketModel = messge.getRedPacket();

			this.isRedPacket = true;
		}

		// giftModel is replaced only when the message has one; otherwise the earlier gift model
		// stays.
		if (messge.getGift() != null) {

			this.giftModel = messge.getGift();
		}

		// Reset before the check so a reused instance does not keep an earlier gift flag.
		this.isGift = false;

		// 礼物
		if (messge.getSourceId() > 0) {

			this.giftId = messge.getSourceId();
			this.meiliContent = messge.getNickName();
			this.moneyCount = messge.getStatus();
			this.giftImgUrl = messge.getText();
			this.giftName = messge.getFromUserImage();
			this.giftNumber = messge.getUserLevel();
			this.isGift = true;
		}

	}

	public void setHead(String head) {
		this.head = head;
	}
	
	public void setIsShowChatTime(boolean isShowChatTime){
		this.isShowChatTime = isShowChatTime;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public void setRedPacket(boolean isRedPacket) {
		this.isRedPacket = isRedPacket;
	}

	/**
	 * Sets the flag to true even when the argument is null.
	 */
	public void setRedPacketModel(RedPacketMessageModel redPacketModel) {
		this.redPacketModel = redPacketModel;
		this.isRedPacket = true;
	}

	public void setToViewJson(IJson toViewJson) {
		this.toViewJson = toViewJson;
	}
}
