package com.ralnenix.karaoke.interfaces.business.live;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;

/**
 * Reply listing the friends that can be appointed.
 */
public interface IGetAppointFriendsResult extends IBaseBusinessResult {

    int getFriendsNum();
}
