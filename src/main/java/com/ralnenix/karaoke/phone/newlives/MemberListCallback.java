/*
 * Callback that receives a list of live members and a boolean more flag.
 */
package com.ralnenix.karaoke.phone.newlives;

import com.ralnenix.karaoke.impls.model.LiveMemberUserModel;

import java.util.ArrayList;

public interface MemberListCallback {
    void onMembersLoaded(ArrayList<LiveMemberUserModel> memberUserModels, boolean more);
}
