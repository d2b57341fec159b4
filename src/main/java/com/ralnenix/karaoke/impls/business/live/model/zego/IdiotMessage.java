/*
 * Parses body fields and a sender, and when processed shows a toast through the context passed to
 * the constructor. processMessage ignores the listener and roomId. The toast text comes from the
 * base class's idiot object, which parseJson fills from the "idiot" key, not from the msg parsed
 * here.
 */
package com.ralnenix.karaoke.impls.business.live.model.zego;

import android.content.Context;

import com.ralnenix.karaoke.impls.model.CommunityUserModel;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.live.ILiveRoomServiceListener;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;
import com.ralnenix.karaoke.util.MainThreadDispatcher;
import com.ralnenix.karaoke.util.Toasts;

/**
 * Nothing is parsed or delivered for this message type.
 */
public class IdiotMessage extends LiveMessage {

	public ICommunityUserModel user;
	public String content;
	public String msg;
	public int onlineUserNum;

	public String type;

	public ICommunityUserModel userModel;

	/**
	 * This field hides the base class's mContext; the constructor sets both to the same context.
	 */
	Context mContext;

	public IdiotMessage(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	void parseBodyJson(IJson json) {

		if (json.has("body")) {
			IJson bodyJson = json.getJson("body");
			if (bodyJson.has("content")) {
				content = bodyJson.getString("content");
			}
			if (bodyJson.has("msg")) {
				msg = bodyJson.getString("msg");
			}
			if (bodyJson.has("onlineUserNum")) {
				onlineUserNum = bodyJson.getInt("onlineUserNum");
			}
			if (bodyJson.has("type")) {
				type = bodyJson.getString("type");
			}
			// user is the body's user, while userModel below holds the top-level sender.
			if (bodyJson.has("user")) {
				user = new CommunityUserModel();
				user.parseJson(bodyJson.getJson("user"));
			}

		}

		if (json.has("sendUser")) {
			userModel = new CommunityUserModel();
			userModel.parseJson(json.getJson("sendUser"));
		}

	}

	@Override
	public void processMessage(ILiveRoomServiceListener messageListener, long roomId) {

		MainThreadDispatcher.postTask(new Runnable() {
			public void run() {
				// idiot is assigned only when the parsed JSON held an "idiot" key.
				Toasts.showToast(mContext, idiot.msg);
			}
		});

	}
}
