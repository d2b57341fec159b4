/*
 * Callback interface that hands over the current member list and whether cached data exists.
 */
package com.ralnenix.karaoke.phone.live;

import com.ralnenix.karaoke.impls.model.LiveMemberUserModel;

import java.util.ArrayList;

public abstract interface MemberListListener {
    public abstract void onMembersChanged(ArrayList<LiveMemberUserModel> members, boolean haveCacheData);
}
