/*
 * Controller that closes its page by showing the profile page. init copies the page switcher from
 * the listener, so setListener must come before init, and closePage relies on that copy.
 */
package com.ralnenix.karaoke.impls.controller;

import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.IPhoneAccompanimentController;

public class PhoneAccompanimentControllerImpl implements IPhoneAccompanimentController {

    IPhoneAccompanimentControllerListener listener;

    IPageSwitcher pageSwitcher;

    public void closePage() {
        pageSwitcher.showProfilePage();
    }

    public void setListener(IPhoneAccompanimentControllerListener listener) {
        this.listener = listener;
    }

    @Override
    public void init() {
        pageSwitcher = listener.getPageSwitcher();
    }

    @Override
    public void release() {

    }
}
