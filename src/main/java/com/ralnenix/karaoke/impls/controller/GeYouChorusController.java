/*
 * Handles tabs and back navigation for a chorus screen: init pulls the page switcher from the
 * listener set earlier, selectTab sets the index on whatever tab view it is given, and goBack
 * shows the profile page, which needs init first.
 */
package com.ralnenix.karaoke.impls.controller;

import com.ralnenix.karaoke.interfaces.controller.IGeYouChorusController;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.ui.widget.tab.IUITabView;

public class GeYouChorusController implements IGeYouChorusController {
    IGeYouChorusControllerListener listener;
    IPageSwitcher pageSwitcher;

    public void setListener(IGeYouChorusControllerListener listener) {
        this.listener = listener;
    }

    @Override
    public void init() {
        pageSwitcher = listener.getPageSwitcher();
    }

    @Override
    public void release() {

    }

    public void selectTab(IUITabView tabView, int index) {
        tabView.setCurrentTab(index);
    }

    public void goBack() {
        pageSwitcher.showProfilePage();
    }
}
