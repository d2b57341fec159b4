package com.ralnenix.karaoke.impls.controller.friend;

import com.ralnenix.karaoke.interfaces.controller.me.IFindFriendController;

/**
 * The find-friend page's controller. The page opens the scan page and the Weibo friends itself;
 * the controller holds no state, so init, release and startScan have nothing to do beyond marking
 * the places where the page hands over.
 */
public class FindFriendController implements IFindFriendController {

    @Override
    public void init() {
    }

    /** The scan page is opened by the page switcher just before this call. */
    public void startScan() {
    }

    @Override
    public void release() {
    }
}
