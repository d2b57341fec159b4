/*
 * Contract for a tabbed download-record screen. The screen forwards each tab selection with its
 * view and id and asks for refreshes. The listener is an ILoadingProvider that supplies the page
 * switcher.
 */
package com.ralnenix.karaoke.interfaces.controller;

import com.ralnenix.karaoke.interfaces.provider.ILoadingProvider;
import com.ralnenix.karaoke.interfaces.ui.widget.tab.IUITabView;

public interface IDownloadRecordActivityController extends IBaseController {
    interface IDownloadRecordActivityControllerListener extends ILoadingProvider {
        IPageSwitcher getPageSwitcher();
    }

    void refresh();

    void onTabSelected(IUITabView tabView, int id);

    void setListener(IDownloadRecordActivityControllerListener controllerListener);
}
