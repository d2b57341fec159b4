package com.ralnenix.karaoke.impls.controller.find;

import com.ralnenix.karaoke.interfaces.controller.find.IFindHomeController;

/**
 * The rows of the discover tab, each opening its page: friends circle, nearby people, find
 * friends and the shop.
 */
public class FindHomeControllerImpl implements IFindHomeController {

    private IFindHomeControllerListener listener;

    @Override
    public void setListener(IFindHomeControllerListener listener) {
        this.listener = listener;
    }

    @Override
    public void init() {
    }

    /** Friends circle. */
    @Override
    public void refresh() {
        listener.getPageSwitcher().showLoginRequired();
    }

    /** Nearby people. */
    @Override
    public void release() {
        listener.getPageSwitcher().showFollowPage();
    }

    /** Find friends by name or id. */
    @Override
    public void refreshView() {
        listener.getPageSwitcher().startLoadingAt(0);
    }

    /** The shop; its page takes the mall address itself when given none. */
    @Override
    public void switchTab() {
        listener.getPageSwitcher().showPageUrlTitleRange("", "", 0, 0);
    }
}
