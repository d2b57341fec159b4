/*
 * Declares activity and live-room operations such as friend selection and search, end-of-live
 * info, deletion, content edits and error reports. Each returns void and delivers its typed result
 * to an IBusinessListener, with an Object tag passed alongside. Unlike most business interfaces
 * here, it does not extend IBaseBusiness.
 */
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

public interface IActivityDeleteBusiness {
    /**
     * The count comes back inside IGetAppointFriendsResult through the listener rather than as a
     * return value.
     */
    void getAppointFriendsCount(int activityId,IBusinessListener<IGetAppointFriendsResult> listener,Object tag);
    void getEndLiveInfo(int activityId,IBusinessListener<IGetEndLiveResult> listener,Object tag);
    //选择好友界面保存接口
    void saveSelectedFriends(int activityId, String userIds, IBusinessListener<SaveSelectedFriendsResult> listener, Object tag);
    /**
     * Carries only the base result type, with no data specific to the deletion.
     */
    void deleteCollection(int activityId,IBusinessListener<IBaseBusinessResult> listener,Object tag);
    //删除数据接口
    void deleteActivity(int activityId,IBusinessListener<IBaseBusinessResult> listener,Object tag);
    /**
     * Keyed by an id and the new content text.
     */
    void changeContent(int id, String content,IBusinessListener<IBaseBusinessResult> listener,Object tag);
    /**
     * The entries must be passed as a concrete ArrayList of String, not any List.
     */
    void submitErrorInfos(int type, int room, int uid, ArrayList<String> list, IBusinessListener<IBaseBusinessResult> listener, Object tag);
    /**
     * topNum also appears in the two friend-listing calls below.
     */
    void getUserData(int topNum,int userId,IBusinessListener<IGetUserDataResult> listener,Object tag);
    void searchAttentionFriends(int searchUserId, int pageNo, String searchFriendsName, int userId, int topNum, IBusinessListener<ISearchAttentionFriendsResult> listener, Object tag);
    /**
     * Takes the same paging parameters as searchAttentionFriends, without the searchFriendsName
     * filter.
     */
    void selectFriends(int searchUserId, int pageNo, int userId, int topNum, IBusinessListener<ISelectFriendsResult> listener, Object tag);
}
