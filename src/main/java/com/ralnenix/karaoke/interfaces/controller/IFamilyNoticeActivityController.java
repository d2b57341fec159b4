/*
 * Contract for a family notice screen that can refresh. Its listener is an ILoadingProvider and
 * supplies the page switcher.
 */
package com.ralnenix.karaoke.interfaces.controller;

import com.ralnenix.karaoke.interfaces.provider.ILoadingProvider;

public interface IFamilyNoticeActivityController extends IBaseController {

    interface IFamilyNoticeActivityControllerListener extends ILoadingProvider {
        IPageSwitcher getPageSwitcher();
    }

    void setListener(IFamilyNoticeActivityControllerListener listener);

    void refresh();
}
