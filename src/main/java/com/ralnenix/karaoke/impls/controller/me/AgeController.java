package com.ralnenix.karaoke.impls.controller.me;

import com.ralnenix.karaoke.interfaces.controller.me.IMyAgeActivityController;

/**
 * Controller of the age page. The page hands the chosen age to the profile page itself (done);
 * going back leaves it unchanged.
 */
public class AgeController implements IMyAgeActivityController {

    private IMyAgeActivityControllerListener listener;

    @Override
    public void init() {
    }

    @Override
    public void release() {
        listener = null;
    }

    @Override
    public void setListener(IMyAgeActivityControllerListener listener) {
        this.listener = listener;
    }

    @Override
    public void saveAge() {
        listener.getPageSwitcher().showProfilePage();
    }
}
