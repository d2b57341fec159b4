/*
 * Loads the user's Sina Weibo friends through ShareHelper and hands them to a listener as
 * WeiboModel items built from each user's profile image URL and name. Both init and
 * loadWeiboFriends route to fetchWeiboFriends, whose only handled platform type is 3. The listing
 * result arrives asynchronously in a PlatformActionListener, which appends to the weiboUsers list
 * held by the controller. setListener must be called first, since every callback path dereferences
 * the listener.
 */
package com.ralnenix.karaoke.impls.controller;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.ralnenix.karaoke.impls.model.WeiboModel;
import com.ralnenix.karaoke.interfaces.controller.IInviteWeiboFriendController;
import com.ralnenix.karaoke.phone.util.ShareHelper;
import com.ralnenix.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;

public class InviteWeiboFriendController implements IInviteWeiboFriendController {
	private InviteWeiboFriendListener listener;
	/**
	 * Filled by the list callback and passed whole to showFriends. It is never cleared, so a
	 * second load appends after the users from the first.
	 */
	private ArrayList<WeiboModel> weiboUsers = new ArrayList<WeiboModel>();

	@Override
	public void loadWeiboFriends(int platform) {
		fetchWeiboFriends(platform);
	}

	@Override
	public void setListener(InviteWeiboFriendListener listener) {
		this.listener = listener;
	}

	@Override
	public void init() {
		fetchWeiboFriends(3);
	}

	@Override
	public void release() {

	}

	public void fetchWeiboFriends(int platformType) {
		switch (platformType) {
		case 3:// 微博
			if (ShareHelper.isAuthorized(SinaWeibo.NAME))
				listener.onLoadFinished();
			ShareHelper.listFriends(SinaWeibo.NAME, new PlatformActionListener() {
				@Override
				public void onError(Platform paramPlatform, int paramInt1, Throwable paramThrowable) {
					Logger.i("onError", String.valueOf(paramThrowable));
					listener.showFriends(weiboUsers);
				}

				@Override
				public void onComplete(Platform paramPlatform, int paramInt, HashMap<String, Object> paramHashMap) {
					if (paramInt == 1) {
						Logger.i("onComplete", "ACTION_AUTHORIZING");
					} else if (paramInt == 2) {

						ArrayList<HashMap> followers = (ArrayList<HashMap>) paramHashMap.get("users");

						for (HashMap weiboUser : followers) {
							weiboUsers.add(new WeiboModel(String.valueOf(weiboUser.get("profile_image_url")), String.valueOf(weiboUser.get("name"))));
						}

						listener.showFriends(weiboUsers);
					}
				}

				@Override
				public void onCancel(Platform paramPlatform, int paramInt) {
				}
			});
			break;
		}
	}

}
