package com.ralnenix.karaoke.impls.controller.community;

import com.ralnenix.karaoke.interfaces.controller.community.IRankRuleController;

/**
 * The ranking rules page's controller. The page hands it no web view, so loading has nothing to
 * fill; going back closes the page through the listener's page switcher.
 */
public class RankRuleController implements IRankRuleController {
    private IRankRuleControllerListener listener;

    @Override
    public void setListener(IRankRuleControllerListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadData() {
    }

    @Override
    public void goBack() {
        listener.getPageSwitcher().back();
    }
}
