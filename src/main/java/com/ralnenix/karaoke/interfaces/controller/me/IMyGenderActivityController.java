/*
 * Mirrors the age controller: the listener supplies a page switcher and a loading display.
 * saveGender takes no arguments, so the chosen gender is not passed through this contract.
 */
package com.ralnenix.karaoke.interfaces.controller.me;

import com.ralnenix.karaoke.interfaces.controller.IBaseController;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.provider.ILoadingProvider;

public interface IMyGenderActivityController extends IBaseController {
    public  interface IMyGenderActivityControllerListener extends ILoadingProvider{
        IPageSwitcher getPageSwitcher();
    }

    void setListener(IMyGenderActivityControllerListener IMyGenderActivityControllerListener);

    void saveGender();
}
