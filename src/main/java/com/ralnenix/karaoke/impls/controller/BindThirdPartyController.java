/*
 * Serves the bind-third-party screen. Once init has fetched the page switcher from the listener,
 * startBinding shows the profile page, and release frees nothing.
 */
package com.ralnenix.karaoke.impls.controller;

import com.ralnenix.karaoke.interfaces.controller.IBindThirdPartyActivityController;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;

public class BindThirdPartyController implements IBindThirdPartyActivityController {
    IBindThirdPartyActivityControllerListener listener;
    IPageSwitcher pageSwitcher;

    @Override
    public void startBinding() {
        pageSwitcher.showProfilePage();
    }

    @Override
    public void setListener(IBindThirdPartyActivityControllerListener listener) {
        this.listener = listener;
    }

    @Override
    public void init() {
        // setListener must come first because the switcher is read from the listener here, and
        // startBinding needs this switcher.
        pageSwitcher = listener.getPageSwitcher();
    }

    @Override
    public void release() {

    }
}
