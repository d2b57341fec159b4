package com.ralnenix.karaoke.interfaces.controller.community;

import com.ralnenix.karaoke.interfaces.controller.IBaseController;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;

/**
 * The users someone follows, or the fans someone has.
 */
public interface IAttentionOrFansController extends IBaseController {

    interface IAttentionOrFansControllerListener {
        IPageSwitcher getPageSwitcher();

        /**
         * The user whose list is shown.
         */
        int getUserId();
    }
}
