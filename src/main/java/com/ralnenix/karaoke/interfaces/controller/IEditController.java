/*
 * Contract whose only member is the edit screen's listener. The listener has confirm and cancel
 * callbacks, shows the old info, tag info and tags, and gives access to the title.
 */
package com.ralnenix.karaoke.interfaces.controller;

import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;

public interface IEditController extends IBaseController {

    interface IEditControlListener {
        void onConfirm();
        void onCancel();
        void showEditInfo(String oldInfo, String tagOldInfo, String tags);
        IPageSwitcher getPageSwitcher();

        void setTitle(String title);

        IUIBaseTitleView getTitleView();
    }




}
