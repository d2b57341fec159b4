package com.ralnenix.karaoke.interfaces.controller.me;

import com.ralnenix.karaoke.interfaces.controller.base.IBaseController;

public interface IInviteUgcFriendController extends IBaseController {
    /**
     * Listener declares no methods.
     */
    public interface IInviteUgcFriendControllerListener {
    }
}
