/*
 * Adds no members beyond IBaseController and nests a listener that declares no methods.
 */
package com.ralnenix.karaoke.interfaces.controller.me;

import com.ralnenix.karaoke.interfaces.controller.IBaseController;

public interface IInviteUgcFriendController extends IBaseController {
    public interface IInviteUgcFriendControllerListener {
    }
}
