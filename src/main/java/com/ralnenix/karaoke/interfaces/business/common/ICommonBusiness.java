package com.ralnenix.karaoke.interfaces.business.common;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusiness;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;

import org.json.JSONArray;

/**
 * The WithTag variant takes the String params after the listener, and the WithExtra variant takes
 * it before. Their types alone do not tell them apart. getOnlineFriends and getZip take the
 * listener first, unlike the three JSON request methods.
 */
public interface ICommonBusiness extends IBaseBusiness
{
	
	
	
	/**
	 * 发送Json数据请求方法
	 * 
	 * @param biz
	 *            请求的业务类型
	 * @param mData
	 *            JSONArray数据
	 * @param listener
	 *            回调的事件监听
	 */
	void sendJsonArrayRequest(int biz, JSONArray mData, IBusinessListener<IBaseBusinessResult> listener);

	/**
	 * 发送Json数据请求方法
	 *
	 * @param biz
	 *            请求的业务类型
	 * @param mData
	 *            JSONArray数据
	 * @param listener
	 *            回调的事件监听
	 */
	void sendJsonArrayRequestWithTag(int biz, JSONArray mData, IBusinessListener<IBaseBusinessResult> listener,String params);

	/**
	 * 发送Json数据请求方法
	 *
	 * @param biz
	 *            请求的业务类型
	 * @param mData
	 *            JSONArray数据
	 * @param listener
	 *            回调的事件监听
	 */
	void sendJsonArrayRequestWithExtra(int biz, JSONArray mData,String params, IBusinessListener<IBaseBusinessResult> listener);

	/**
	 * 获取在线好友列表
	 *
	 * @param listener 回调的事件监听
	 * @param platformIds 平台用户Id
	 */
	public void getOnlineFriends(IBusinessListener<IOnlineFriendResult> listener, String platformIds);

	/**
	 * 获取资源文件zip的下载地址
	 *
	 * @param listener 回调的事件监听
	 * @param key 资源的key
	 */
	public void getZip(IBusinessListener<IGetZipResult> listener, String key);

}
