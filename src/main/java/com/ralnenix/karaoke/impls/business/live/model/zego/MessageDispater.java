/*
 * Singleton that unwraps an envelope string holding type, id, timeMs and body. For type "live" it
 * hands the body to MessageFactory and stamps the envelope's id, type and timeMs onto the result.
 * Any other type, or a body the factory turns into null, gives null.
 */
package com.ralnenix.karaoke.impls.business.live.model.zego;

import android.content.Context;

import com.ralnenix.karaoke.impls.json.RequestParams;

public class MessageDispater {

	Context mContext;

	private MessageDispater(Context context) {
		mContext = context;
	}

	/**
	 * Created lazily; only the first call's Context is kept, and later contexts are ignored.
	 */
	private static MessageDispater messageDispater;

	public static MessageDispater instance(Context context) {

		// The check is repeated inside the lock so two threads racing past the first check create
		// only one instance.
		if (messageDispater == null) {
			synchronized (MessageDispater.class) {
				if (messageDispater == null) {
					messageDispater = new MessageDispater(context);
				}
			}
		}

		return messageDispater;
	}

	public RongBaseMessage parse(String content) {

		RequestParams requestParams = new RequestParams(content);

		String type = null;
		// Defaults for absent keys: id -1 and timeMs 1.
		int id = -1;
		long timeMs = 1;

		String body = null;

		if (requestParams.has("type")) {
			type = requestParams.getString("type");
		}
		if (requestParams.has("id")) {
			id = requestParams.getInt("id");
		}
		if (requestParams.has("timeMs")) {
			timeMs = requestParams.getLong("timeMs");
		}
		if (requestParams.has("body")) {
			body = requestParams.getString("body");
		}

		// Only "live" envelopes are parsed further; a missing type stays null and falls through to
		// null.
		if (type != null && "live".equals(type)) {

			RongBaseMessage targetMessage = MessageFactory.instance(mContext).parse(body);

			if (targetMessage != null) {
				// Envelope values overwrite whatever the factory set on the parsed message.
				targetMessage.id = id;
				targetMessage.type = type;
				targetMessage.timeMs = timeMs;
				return targetMessage;
			}
		}

		return null;
	}
}
