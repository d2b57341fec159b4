/*
 * The screen sets the listener, hands over text through setNickNameText and asks saveNickName to
 * store it. The listener takes loading calls and supplies the page switcher.
 */
package com.ralnenix.karaoke.interfaces.controller;

import com.ralnenix.karaoke.interfaces.provider.ILoadingProvider;

public interface IMyNickNameController extends IBaseController {
    void setNickNameListener(IMyNickNameControllerListener listener);

    void setNickNameText(String s);

    void saveNickName();

    interface IMyNickNameControllerListener extends ILoadingProvider {
        IPageSwitcher getPageSwitcher();
    }
}
