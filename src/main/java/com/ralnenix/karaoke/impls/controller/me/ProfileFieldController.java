package com.ralnenix.karaoke.impls.controller.me;

import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.me.IMyAgeActivityController;
import com.ralnenix.karaoke.interfaces.controller.me.IMyConstellationsActivityController;
import com.ralnenix.karaoke.interfaces.controller.me.IMyGenderActivityController;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;

import java.util.function.Supplier;

/**
 * Controller of the age, gender and constellation pages. The page hands the chosen value to the
 * profile page itself; done (saveAge, saveGender, and on the constellation page the view given to
 * bindView) goes to the profile page, going back leaves it unchanged.
 */
public class ProfileFieldController implements IMyAgeActivityController, IMyGenderActivityController,
        IMyConstellationsActivityController {

    /** The page switcher of the listener set last. */
    private Supplier<IPageSwitcher> pageSwitcher;

    @Override
    public void init() {
    }

    @Override
    public void release() {
        pageSwitcher = null;
    }

    @Override
    public void setListener(IMyAgeActivityControllerListener listener) {
        pageSwitcher = listener::getPageSwitcher;
    }

    @Override
    public void setListener(IMyGenderActivityControllerListener listener) {
        pageSwitcher = listener::getPageSwitcher;
    }

    @Override
    public void setListener(IMyConstellationsActivityControllerListener listener) {
        pageSwitcher = listener::getPageSwitcher;
    }

    @Override
    public void saveAge() {
        pageSwitcher.get().showProfilePage();
    }

    @Override
    public void saveGender() {
        pageSwitcher.get().showProfilePage();
    }

    @Override
    public void bindView(IUIViewBase view) {
        pageSwitcher.get().showProfilePage();
    }
}
