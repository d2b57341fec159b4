package com.ralnenix.karaoke.phone.info;

import com.ralnenix.karaoke.interfaces.model.IDiscussMemberModel;

import java.util.ArrayList;

public interface GroupCallback {
    void onShowTip(boolean isShow, String tip);
    void onMembersLoaded(ArrayList<IDiscussMemberModel> respond,String extra);
    void onQuitGroup(String meg);
    void onMembersLoadFailed(String meg);
}
