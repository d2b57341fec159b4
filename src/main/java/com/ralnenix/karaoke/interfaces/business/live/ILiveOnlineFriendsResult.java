/*
 * Carries the online-friend models together with an integer type, both read alongside the base
 * business result fields.
 */
package com.ralnenix.karaoke.interfaces.business.live;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.model.ILiveOnlineFriendsModel;

import java.util.ArrayList;

/**
 * The online friends.
 */
public interface ILiveOnlineFriendsResult extends IBaseBusinessResult {

    ArrayList<ILiveOnlineFriendsModel> getList();

    int getType();
}
