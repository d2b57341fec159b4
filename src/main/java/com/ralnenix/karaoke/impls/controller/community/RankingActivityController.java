package com.ralnenix.karaoke.impls.controller.community;

import com.ralnenix.karaoke.interfaces.controller.community.IRankingController;
import com.ralnenix.karaoke.interfaces.ui.widget.tab.IUITabView;

/**
 * Controller of the ranking page: highlights the tab of the shown page and goes back through the
 * listener's page switcher.
 */
public class RankingActivityController implements IRankingController {
    private IRankingControllerListener listener;

    @Override
    public void setListener(IRankingControllerListener listener) {
        this.listener = listener;
    }

    public void selectTab(IUITabView tabView, int index) {
        tabView.setCurrentTab(index);
    }

    @Override
    public void goBack() {
        listener.getPageSwitcher().back();
    }
}
