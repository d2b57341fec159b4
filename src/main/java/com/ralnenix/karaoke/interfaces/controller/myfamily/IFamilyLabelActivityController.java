/*
 * Declares a controller that loads and saves a family's labels, reporting to a loading-provider
 * listener that supplies page switching and is told when labels are saved.
 */
package com.ralnenix.karaoke.interfaces.controller.myfamily;

import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.IBaseController;
import com.ralnenix.karaoke.interfaces.provider.ILoadingProvider;

public interface IFamilyLabelActivityController extends IBaseController {

    interface IFamilyLabelActivityControllerListener extends ILoadingProvider {
        IPageSwitcher getPageSwitcher();

        void onLabelsSaved();
    }

    void setControllerListener(IFamilyLabelActivityControllerListener listener);

    void loadLabels();

    void saveLabels();
}
