/*
 * Result of the wealth page request. It gives the user info model plus the Exp, Level, Caifu and
 * Meili entities, which are nested classes of the MyInteralResult implementation.
 */
package com.ralnenix.karaoke.interfaces.business.me;

import com.ralnenix.karaoke.impls.business.me.MyInteralResult;
import com.ralnenix.karaoke.impls.model.UserInfoModel;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;

public interface IMyInteralResult extends IBaseBusinessResult {
    UserInfoModel getUserInfo();
    MyInteralResult.ExpEntity getExpEntity();
    MyInteralResult.LevelEntity getLevelEntity();
    MyInteralResult.CaifuEntity getCaifuEntity();
    MyInteralResult.MeiliEntity getMeiliEntity();
}
