/*
 * The screen sets a listener that supplies a page switcher and a loading display, and hands over
 * its view through bindView. Unlike the age and gender controllers, this one has no save method.
 */
package com.ralnenix.karaoke.interfaces.controller.me;

import com.ralnenix.karaoke.interfaces.controller.IBaseController;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.provider.ILoadingProvider;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;

public interface IMyConstellationsActivityController extends IBaseController {
    public  interface IMyConstellationsActivityControllerListener extends ILoadingProvider{
        IPageSwitcher getPageSwitcher();
    }

    void setListener(IMyConstellationsActivityControllerListener IMyConstellationsActivityControllerListener);

    void bindView(IUIViewBase iUIViewBase);
}
