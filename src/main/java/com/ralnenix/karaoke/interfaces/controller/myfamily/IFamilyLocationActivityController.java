/*
 * Declares a controller that loads and saves a family location, paired with a listener that is
 * also a loading provider, supplies page switching and is told once locations load.
 */
package com.ralnenix.karaoke.interfaces.controller.myfamily;

import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.IBaseController;
import com.ralnenix.karaoke.interfaces.provider.ILoadingProvider;

public interface IFamilyLocationActivityController extends IBaseController {
    public interface IFamilyLocationActivityControllerListener extends ILoadingProvider {
        IPageSwitcher getPageSwitcher();

        void onLocationLoaded();
    }

    void setControllerListener(IFamilyLocationActivityControllerListener listener);

    void loadLocations();

    void saveLocation();
}
