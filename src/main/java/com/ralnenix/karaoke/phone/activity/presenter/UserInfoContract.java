package com.ralnenix.karaoke.phone.activity.presenter;

import com.ralnenix.karaoke.interfaces.model.IUserInfoModel;

/**
 * What the live room's user card tells its host.
 */
public interface UserInfoContract {

    interface UserLoadedListener {
        void onUserLoaded(IUserInfoModel infoModel);
    }
}
