/*
 * Copies notification switches from a response into NoticeTypeManager as a side effect of parsing.
 * Each of six optional keys maps to one notice type and is saved only when present.
 */
package com.ralnenix.karaoke.impls.business.live.model;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.phone.util.NoticeTypeManager;

public class PushOffonResult extends BaseBusinessResult {

	@Override
	public void parseJson(IJson json) {
		super.parseJson(json);
		
		if(json.has("fans")){
			// The saved flag is inverted: a value of 1 stores false, and any other value, such as
			// 0 or 2, stores true. The same rule applies to every key below.
			NoticeTypeManager.getInstance().saveSwitch(NoticeTypeManager.NoticeType.onFans, json.getInt("fans")==1 ? false:true);
		}
		if(json.has("comment")){
			NoticeTypeManager.getInstance().saveSwitch(NoticeTypeManager.NoticeType.onComments, json.getInt("comment")==1 ? false:true);
		}
		if(json.has("leaveword")){
			NoticeTypeManager.getInstance().saveSwitch(NoticeTypeManager.NoticeType.onLetter, json.getInt("leaveword")==1 ? false:true);
		}
		if(json.has("flower")){
			NoticeTypeManager.getInstance().saveSwitch(NoticeTypeManager.NoticeType.onFlowers, json.getInt("flower")==1 ? false:true);
		}
		if(json.has("friend")){
			NoticeTypeManager.getInstance().saveSwitch(NoticeTypeManager.NoticeType.onFriend, json.getInt("friend")==1 ? false:true);
		}
		if(json.has("upload")){
			NoticeTypeManager.getInstance().saveSwitch(NoticeTypeManager.NoticeType.onFriendUpWorks, json.getInt("upload")==1 ? false:true);
		}
	}
}
