/*
 * The screen sets a listener that supplies a page switcher and a loading display. saveAge takes no
 * arguments, so the value it saves is not passed through this contract.
 */
package com.ralnenix.karaoke.interfaces.controller.me;

import com.ralnenix.karaoke.interfaces.controller.IBaseController;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.provider.ILoadingProvider;

public interface IMyAgeActivityController extends IBaseController {
    interface IMyAgeActivityControllerListener extends ILoadingProvider{
        IPageSwitcher getPageSwitcher();
    }

    void setListener(IMyAgeActivityControllerListener listener);

    void saveAge();
}
