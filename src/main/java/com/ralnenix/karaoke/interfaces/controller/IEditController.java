package com.ralnenix.karaoke.interfaces.controller;

import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;

/**
 * Extends the IBaseController in the base subpackage, not the one in this package.
 */
public interface IEditController extends com.ralnenix.karaoke.interfaces.controller.base.IBaseController {

    interface IEditControlListener {
        void onConfirm();
        void onCancel();
        void showEditInfo(String oldInfo, String tagOldInfo, String tags);
        IPageSwitcher getPageSwitcher();

        void setTitle(String title);

        IUIBaseTitleView getTitleView();
    }




}
