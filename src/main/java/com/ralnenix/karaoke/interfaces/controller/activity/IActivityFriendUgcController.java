package com.ralnenix.karaoke.interfaces.controller.activity;

import com.ralnenix.karaoke.interfaces.controller.IBaseController;

/**
 * The friends' works of an activity.
 */
public interface IActivityFriendUgcController extends IBaseController {

    /**
     * 视频列表页控制器
     */
    interface IActivityFriendUgcControlListener {
        /** The friends have no works in the activity. */
        void onNoContent();

        /** The answer held no list at all. */
        void onEmpty();

        void onError(String error);
    }
}
