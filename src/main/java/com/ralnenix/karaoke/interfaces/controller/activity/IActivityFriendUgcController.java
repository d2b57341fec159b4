package com.ralnenix.karaoke.interfaces.controller.activity;

import com.ralnenix.karaoke.interfaces.controller.IBaseController;
import com.ralnenix.karaoke.interfaces.provider.ILoadingProvider;

/**
 * The listener adds nothing beyond ILoadingProvider.
 */
public interface IActivityFriendUgcController extends IBaseController {

    /**
     * 视频列表页控制器
     */
    interface IActivityFriendUgcControlListener extends ILoadingProvider {

    }
}
