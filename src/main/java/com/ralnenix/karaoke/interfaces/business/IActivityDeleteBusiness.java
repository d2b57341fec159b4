package com.ralnenix.karaoke.interfaces.business;

import com.ralnenix.karaoke.impls.business.live.model.SaveSelectedFriendsResult;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.live.IGetAppointFriendsResult;
import com.ralnenix.karaoke.interfaces.business.live.IGetEndLiveResult;
import com.ralnenix.karaoke.interfaces.business.live.IGetUserDataResult;
import com.ralnenix.karaoke.interfaces.business.live.ISearchAttentionFriendsResult;
import com.ralnenix.karaoke.interfaces.business.live.ISelectFriendsResult;

import java.util.ArrayList;

/**
 * Friend, live and list-item calls. Each takes a listener for its typed result and a caller-chosen
 * tag.
 */
public interface IActivityDeleteBusiness {
    void getAppointFriends(int activityId,IBusinessListener<IGetAppointFriendsResult> listener,Object tag);
    void getEndLive(int activityId,IBusinessListener<IGetEndLiveResult> listener,Object tag);
    //选择好友界面保存接口
    void saveSelectedFriends(int activityId, String userIds, IBusinessListener<SaveSelectedFriendsResult> listener, Object tag);
    //恢复列表数据接口
    void restoreItem(int activityId,IBusinessListener<IBaseBusinessResult> listener,Object tag);
    //删除数据接口
    void deleteItem(int activityId,IBusinessListener<IBaseBusinessResult> listener,Object tag);
    /**
     * Keyed by a user id and a string message id, where the other calls here take an activity id.
     */
    void deleteMessage(int userId, String messageId,IBusinessListener<IBaseBusinessResult> listener,Object tag);
    //删除关注好友接口
    void deleteFriends(int activityId, int pageNo, int userId, ArrayList<String> friends, IBusinessListener<IBaseBusinessResult> listener, Object tag);
    void getUserData(int topNum,int userId,IBusinessListener<IGetUserDataResult> listener,Object tag);
    /**
     * Takes the searching user and the current user as separate ids, plus a name filter and page
     * number.
     */
    void searchAttentionFriends(int searchUserId, int pageNo, String searchFriendsName, int userId, int topNum, IBusinessListener<ISearchAttentionFriendsResult> listener, Object tag);
    void selectFriends(int searchUserId, int pageNo, int userId, int topNum, IBusinessListener<ISelectFriendsResult> listener, Object tag);
}
