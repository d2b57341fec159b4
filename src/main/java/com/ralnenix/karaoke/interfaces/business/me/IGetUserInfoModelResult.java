/*
 * Result of the personal home page request, exposing the full user info model and, as separate
 * getters, gender, level, nickname, avatar URL and signature.
 */
package com.ralnenix.karaoke.interfaces.business.me;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.model.IUserInfoModel;

public interface IGetUserInfoModelResult extends IBaseBusinessResult {
    IUserInfoModel getUserInfoModel();

    int getGender();

    int getLevel();

    String getNickname();

    String getAvatarUrl();

    String getSignature();
}
