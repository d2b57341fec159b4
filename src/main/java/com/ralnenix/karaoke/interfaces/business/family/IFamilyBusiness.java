/*
 * Contract for fetching the family leaderboard as a start/limit window, with the result handed to
 * the listener instead of being returned.
 */
package com.ralnenix.karaoke.interfaces.business.family;

import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;

public interface IFamilyBusiness {
    //获取家族榜
    void topList(int start, int limit, IBusinessListener<IFamilyGetTopListResult> iBusinessListener, Object tag);
}
