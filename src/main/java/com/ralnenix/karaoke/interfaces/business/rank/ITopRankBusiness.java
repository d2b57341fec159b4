/*
 * Declares paged top-rank queries for user rankings and a full live ranking, some scoped to an
 * amuse room; here the extra data argument is a String.
 */
package com.ralnenix.karaoke.interfaces.business.rank;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusiness;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.community.IGetUserListResult;

public interface ITopRankBusiness extends IBaseBusiness {


    void getTopRankUsersPage(int type, int start, int num, IBusinessListener<IGetUserListResult> iBusinessListener, String data);

    void getLiveRankAll(int type, int amuseRoomId, int start, int num, IBusinessListener<ILiveRankAllResult> iBusinessListener, String data);

    /**
     * The amuseRoomId argument comes after start and num here but before them in getLiveRankAll,
     * so callers must not swap the int arguments.
     */
    void getTopRankUsers(int type, int start, int num,int amuseRoomId, IBusinessListener<IGetUserListResult> iBusinessListener, String data);
}
