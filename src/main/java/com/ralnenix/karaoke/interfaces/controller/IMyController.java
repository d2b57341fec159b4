package com.ralnenix.karaoke.interfaces.controller;

/**
 * Extends base.IBaseController, not the IBaseController in this package.
 */
public interface IMyController extends com.ralnenix.karaoke.interfaces.controller.base.IBaseController {
    interface IMyControlListener {
        IPageSwitcher getPageSwitcher();

        void onRefresh();
    }

    void setControlListener(IMyControlListener listener);

    void setTabIndex(int defaultTabIndex);

}
