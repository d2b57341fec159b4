package com.ralnenix.karaoke.impls.controller.me;

import com.ralnenix.karaoke.interfaces.controller.me.IMyConstellationsActivityController;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;

/**
 * Controller of the constellation page. The page hands the chosen sign to the profile page itself
 * (done); the back button (the view given to bindView) leaves it unchanged.
 */
public class MyConstellationsActivityController implements IMyConstellationsActivityController {

    private IMyConstellationsActivityControllerListener listener;

    @Override
    public void init() {
    }

    @Override
    public void release() {
        listener = null;
    }

    @Override
    public void setListener(IMyConstellationsActivityControllerListener listener) {
        this.listener = listener;
    }

    @Override
    public void bindView(IUIViewBase view) {
        listener.getPageSwitcher().showProfilePage();
    }
}
