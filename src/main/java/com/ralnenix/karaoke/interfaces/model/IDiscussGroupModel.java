package com.ralnenix.karaoke.interfaces.model;

import java.util.ArrayList;

/**
 * 微聊 讨论组model
 * 
 *
 */
public interface IDiscussGroupModel extends IModel {

	/**
	 * 讨论组id
	 */
	public abstract int getId();

	/**
	 * 用户id
	 */
	public abstract int getReqId();

	/**
	 * 讨论组昵称
	 */
	public abstract String getName();

	/**
	 * 讨论组头像
	 */
	public abstract String getImg();

	/**
	 * 讨论组成员数量
	 */
	public abstract int getMemberNum();

	/**
	 * 是否需要讨论组管理员验证
	 */
	public abstract int getIsAudit();

	/**
	 * 群发起者
	 */
	public abstract int getOpinionator();

	/**
	 * 群头像
	 */
	public abstract ArrayList<String>     getGroupImg();
}
