package com.ralnenix.karaoke.impls.controller.me;

import com.ralnenix.karaoke.interfaces.controller.me.IMyGenderActivityController;

/**
 * Controller of the gender page. The page hands the chosen gender to the profile page itself
 * (done); going back leaves it unchanged.
 */
public class MyGenderActivityController implements IMyGenderActivityController {

    private IMyGenderActivityControllerListener listener;

    @Override
    public void init() {
    }

    @Override
    public void release() {
        listener = null;
    }

    @Override
    public void setListener(IMyGenderActivityControllerListener listener) {
        this.listener = listener;
    }

    @Override
    public void saveGender() {
        listener.getPageSwitcher().showProfilePage();
    }
}
