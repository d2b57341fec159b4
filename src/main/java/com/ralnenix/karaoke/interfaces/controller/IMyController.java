/*
 * A controller that takes a listener, a starting tab index and clicks by list position. The
 * listener supplies page switching and hears refreshes.
 */
package com.ralnenix.karaoke.interfaces.controller;

public interface IMyController extends IBaseController {
    interface IMyControlListener {
        IPageSwitcher getPageSwitcher();

        void onRefresh();
    }

    void setControlListener(IMyControlListener listener);

    void setTabIndex(int defaultTabIndex);

    void onItemClick(int position);

}
