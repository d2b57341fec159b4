/*
 * One user's standing in a room: the user as RequestParams, the position as a string, and the
 * other fields as ints.
 */
package com.ralnenix.karaoke.interfaces.business.live;

import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;

/**
 * A user's data in a live room.
 */
public interface IGetUserDataResult extends IBaseBusinessResult {

    RequestParams getUserInfo();

    String getPosition();

    int getStatus();

    int getManagement();

    int getProhibitionType();

    int getIsBlack();
}
