/*
 * Result type that getOnlineFriends delivers. It carries two separate friend lists, both made of
 * ILiveOnlineFriendsModel items.
 */
package com.ralnenix.karaoke.interfaces.business.common;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.model.ILiveOnlineFriendsModel;

import java.util.ArrayList;

/**
 * A listener holding only IBaseBusinessResult must cast to this type to reach the two lists.
 */
public interface IOnlineFriendResult  extends IBaseBusinessResult{
    /**
     * 获取在线好友列表
     */
    public ArrayList<ILiveOnlineFriendsModel> getOnlineFriends();

    /**
     * 获取最近聊天在线好友列表
     */
    public ArrayList<ILiveOnlineFriendsModel> getRecentOnlineFriends();
}
