/*
 * Holds the reply to a chat user-info request, parsing base fields and then a user-info model from
 * the "data" object.
 */
package com.ralnenix.karaoke.impls.business.chat;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.model.ChatUserInfoModel;
import com.ralnenix.karaoke.interfaces.business.chat.IGetUserInfoResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IChatUserInfoModel;

public class UserInfoResult extends BaseBusinessResult implements IGetUserInfoResult{

    /**
     * Null unless "data" was present, so getChatUserInfo may return null.
     */
    IChatUserInfoModel userInfo;

    @Override
    public IChatUserInfoModel getChatUserInfo() {
        return userInfo;
    }

    @Override
    public void parseJson(IJson json) {
        super.parseJson(json);
        if (json.has("data")) {
            IJson data = json.getJson("data");
            // A new model on every parse keeps one response's fields from mixing with an earlier
            // one.
            userInfo = new ChatUserInfoModel();
            userInfo.parseJson(data);
        }
    }
}
