package com.ralnenix.karaoke.interfaces.controller.community;

import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;

/**
 * The ranking rules page: it loads its content and goes back.
 */
public interface IRankRuleController {

    public static interface IRankRuleControllerListener {
        IPageSwitcher getPageSwitcher();
    }

    void setListener(IRankRuleControllerListener listener);

    void loadData();

    void goBack();
}
