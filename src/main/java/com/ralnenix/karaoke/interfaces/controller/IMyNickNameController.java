package com.ralnenix.karaoke.interfaces.controller;

import com.ralnenix.karaoke.interfaces.provider.ILoadingProvider;

/**
 * Extends base.IBaseController, not the IBaseController in this package.
 */
public interface IMyNickNameController extends com.ralnenix.karaoke.interfaces.controller.base.IBaseController {
    void setNickNameListener(IMyNickNameControllerListener listener);

    void setNickNameText(String s);

    void saveNickName();

    interface IMyNickNameControllerListener extends ILoadingProvider {
        IPageSwitcher getPageSwitcher();
    }
}
