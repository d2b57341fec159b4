package com.ralnenix.karaoke.interfaces.model;

/**
 * 
 * 签到
 * 
 */
public interface IGetSignInModel extends IModel {
	
	/**
	 * 状态 0：失败  1：成功（同一天赠送多次秘豆） ，3：已签到 
	 * @return
	 */
	
	public int getStatus();

	/**
	 * 成功后返回，新的秘豆数量
	 * @return
	 */
	public int getSignNum();


}
