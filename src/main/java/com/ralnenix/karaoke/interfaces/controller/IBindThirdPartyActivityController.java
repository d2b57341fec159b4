/*
 * Contract for a controller with a single startBinding action. Its listener is an ILoadingProvider
 * and supplies the page switcher.
 */
package com.ralnenix.karaoke.interfaces.controller;

import com.ralnenix.karaoke.interfaces.provider.ILoadingProvider;

public interface IBindThirdPartyActivityController extends IBaseController {
    interface IBindThirdPartyActivityControllerListener extends ILoadingProvider {
        IPageSwitcher getPageSwitcher();
    }

    void startBinding();

    void setListener(IBindThirdPartyActivityControllerListener listener);
}
