/*
 * Each call takes its arguments, a listener typed to the result it reports, and a tag; the results
 * differ per call, from fan and follow lists and a home page to the raw JSON of a friend search.
 */
package com.ralnenix.karaoke.interfaces.business.user;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusiness;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.json.IJson;

/**
 * The user calls: profile, follows, fans, photos, balance and the like.
 */
public interface IUserBusiness extends IBaseBusiness {

    /**
     * Pages by offset and length with a sort value; getFollows takes the same arguments in the
     * same order.
     */
    void getFans(int userId, int sort, int offset, int length,
			IBusinessListener<IUserGetFansResult> businessListener, Object tag);

    void getFollows(int userId, int sort, int offset, int length,
			IBusinessListener<IUserGetFollowsResult> businessListener, Object tag);

    /**
     * The listener comes first here, before type and friend, unlike the other calls that take
     * arguments, and it is typed to IJson rather than a result interface.
     */
    void findFriend(IBusinessListener<IJson> businessListener, int type,
			String friend, Object tag);

    void modifyInfo(String key, String val,
			IBusinessListener<IUserModifyInfoResult> businessListener, Object tag);

    void getHomePage(int id,
			IBusinessListener<IUserGetHomePageResult> businessListener,
			Object tag);

    void follow(int userId,
			IBusinessListener<IUserFollowResult> businessListener, Object tag);

    void cancelFollow(int userId,
			IBusinessListener<IUserCancelFollowResult> businessListener,
			Object tag);

    void getPhotoList(int userId, int offset, int length,
			IBusinessListener<IUserGetPhotoListResult> businessListener,
			Object tag);

    void getAmount(IBusinessListener<IUserGetAmountResult> businessListener,
			Object tag);

    void getPrivacy(IBusinessListener<IPrivacyResult> businessListener,
			Object tag);

    void getSnsQrCode(IBusinessListener<IBaseBusinessResult> businessListener, Object tag);
}
