/*
 * Read-only summary getters; user and room come as RequestParams, counts as ints, and the live
 * time as a string.
 */
package com.ralnenix.karaoke.interfaces.business.live;

import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;

/**
 * The summary shown when a live show ends.
 */
public interface IGetEndLiveResult extends IBaseBusinessResult {

    RequestParams getUserInfo();

    RequestParams getRoomInfo();

    int getType();

    int getSingNum();

    String getLiveTime();

    int getCoinNum();

    int getDiamondNum();
}
