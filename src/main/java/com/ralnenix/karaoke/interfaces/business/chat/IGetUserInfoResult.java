/*
 * Business result that also exposes a chat user info model through getChatUserInfo.
 */
package com.ralnenix.karaoke.interfaces.business.chat;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.model.IChatUserInfoModel;

public interface IGetUserInfoResult extends IBaseBusinessResult {

    IChatUserInfoModel getChatUserInfo();
}
