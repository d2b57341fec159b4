package com.ralnenix.karaoke.impls.controller.community;

import com.ralnenix.karaoke.interfaces.controller.community.IUserGiftMainController;

/**
 * A user's gift page: the back button leaves it. Its three lists load through their own
 * controllers, so refresh has nothing of its own to load.
 */
public class UserGiftController implements IUserGiftMainController {
    private IUserGiftMainControllerListener listener;

    @Override
    public void setListener(IUserGiftMainControllerListener listener) {
        this.listener = listener;
    }

    @Override
    public void refresh() {
    }

    @Override
    public void onBack() {
        if (listener != null) {
            listener.getPageSwitcher().back();
        }
    }
}
