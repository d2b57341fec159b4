/*
 * Handles messages that WeChat hands to this ShareSDK handler screen. A plain request just
 * relaunches the app's launcher screen. A show-message request whose payload is an app-extend
 * object has its extInfo turned into a custom-scheme deep link, which is then opened with
 * ACTION_VIEW.
 */
package com.ralnenix.kalaok.wxapi;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import com.ralnenix.log.Logger;

import java.net.URLDecoder;

public class WXEntryActivity extends WechatHandlerActivity {

	@Override
	public void onGetMessageFromWXReq(WXMediaMessage msg) {
		Intent iLaunchMyself = getPackageManager().getLaunchIntentForPackage(getPackageName());
		startActivity(iLaunchMyself);
		
	}
	
	@Override
	public void onShowMessageFromWXReq(WXMediaMessage msg) {
		
		if (msg != null && msg.mediaObject != null
				&& (msg.mediaObject instanceof WXAppExtendObject)) {
			WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;

			String extInfo = null;
			// extInfo arrives URL-encoded
			try {
				extInfo = URLDecoder.decode(obj.extInfo,"UTF-8");
				if (extInfo != null) {
					extInfo = extInfo.replace("angelkaraokeweb://", "");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			
			if(!TextUtils.isEmpty(extInfo)){
				// build the deep link
				String path = "angelkaraokeweb://?to=wx&extInfo="+Uri.encode(extInfo);
				Logger.log("jdoe==WXMediaMessage==", extInfo);
				Intent intent = new Intent(Intent.ACTION_VIEW);
				Uri content_url = Uri.parse(path);
				intent.setData(content_url);
				startActivity(intent);
				// Finishing with a zero transition swaps in the linked screen without animation.
				// When extInfo is empty, this activity is left open.
				finish();
				this.overridePendingTransition(0, 0);
				return;
				
			}
			
		}
		
	}
	
}
