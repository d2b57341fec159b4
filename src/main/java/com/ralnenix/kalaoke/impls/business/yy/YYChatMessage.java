/*
 * Holds one chat push. parse first fills the base fields, then builds a new YYChatModel from the
 * same JSON, so getChatModel returns null until parse has run.
 */
package com.ralnenix.kalaoke.impls.business.yy;

import com.ralnenix.kalaoke.impls.model.yy.YYChatModel;
import com.ralnenix.kalaoke.interfaces.business.yy.IYYChatMessage;
import com.ralnenix.kalaoke.interfaces.model.yy.IYYChatModel;

import org.json.JSONObject;

public class YYChatMessage extends YYMessageBase implements IYYChatMessage{
	IYYChatModel chatModel;
	@Override
	public void parse(JSONObject json) {
		super.parse(json);
		chatModel = new YYChatModel();
		chatModel.parseJson(json);
	}
	@Override
	public IYYChatModel getChatModel(){
		return chatModel;
	}
}
