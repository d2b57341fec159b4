package com.ralnenix.karaoke.phone.info;

import com.ralnenix.karaoke.interfaces.model.IDiscussMemberModel;

import java.util.ArrayList;

public interface GroupCallback {
    void onQuitResult(boolean isShow, String tip);
    void onMemberListLoaded(ArrayList<IDiscussMemberModel> respond,String extra);
    void onGroupInfoLoaded(String meg);
    void onError(String meg);
}
