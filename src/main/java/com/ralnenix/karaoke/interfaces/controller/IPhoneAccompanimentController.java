/*
 * A controller whose listener has one duty: supplying the IPageSwitcher used for navigation.
 */
package com.ralnenix.karaoke.interfaces.controller;

public interface IPhoneAccompanimentController extends IBaseController {
    public interface IPhoneAccompanimentControllerListener {
        com.ralnenix.karaoke.interfaces.controller.IPageSwitcher getPageSwitcher();
    }
}
