package com.ralnenix.karaoke.interfaces.model;

import com.ralnenix.karaoke.interfaces.json.IJson;

import java.util.ArrayList;

/**
 * 群邀请/申请好友信息
 * 
 *
 */
public interface IDiscussInviteInfoModel {
	
	
	/**
	 * Does not extend IModel. getCount carries the event kind and getStatus the result code.
	 */
	public abstract void   parseJson(IJson json);
	/**
	 * 讨论组解散状态
	 * @return 1：群邀请  2：成员申请 3：拒绝入群，4：同意入群 ，5，入群个数达到上限，6：群被解散
	 */
	public abstract int    getCount();
	
	/**邀请人的资料*/
	public abstract ICommunityUserModel getInvite();
	
	/**
	 * 群成员信息
	 * @return
	 */
	public abstract ArrayList<ICommunityUserModel> getList();
	
	/**
	 * 加群验证信息
	 * @return
	 */
	public abstract String getReason();
	
	/**
	 * 讨论组解散状态返回码
	 * @return 0 是成功   
	 */
	public abstract int    getStatus();

}
