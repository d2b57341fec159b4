/*
 * Builds twenty LiveMemberUserModel entries in memory and passes them, within the same call, to
 * the MemberListCallback with more set to false.
 */
package com.ralnenix.karaoke.phone.newlives;

import android.content.Context;

import com.ralnenix.karaoke.impls.model.LiveMemberUserModel;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;

import java.util.ArrayList;

public class LiveMemberLoader {
    Context context;
    MemberListCallback listener;

    public LiveMemberLoader(Context context, MemberListCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * page and reversed are not used; every call delivers the same twenty members.
     */
    public void refreshMembers(int page, boolean reversed) {
        // 使用模拟数据
        loadMockMembers();
    }

    private void loadMockMembers() {
        ArrayList<LiveMemberUserModel> mockList = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            LiveMemberUserModel user = new LiveMemberUserModel();
            user.name = "name" + i;
            // Even indexes get woman and odd ones get man, stored as the enum ordinal; levels run
            // from 10 to 29 and grades from 50 to 69.
            user.sex = i % 2 == 0 ? ICommunityUserModel.CommunityUserSex.woman.ordinal() : ICommunityUserModel.CommunityUserSex.man.ordinal();
            user.setImage("http://images.example/images_20160630_377e1237-cf95-4832-8377-ab103c119d99.jpg?imageMogr2/thumbnail/360x");
            user.setLevel(10 + i);
            user.setBirthday("1990-1-1");
            user.grade = 50 + i;
            mockList.add(user);
        }
        if (listener != null) {
            listener.onMembersLoaded(mockList, false);
        }
    }
}
