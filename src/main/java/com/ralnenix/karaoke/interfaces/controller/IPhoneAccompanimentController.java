package com.ralnenix.karaoke.interfaces.controller;

/**
 * Extends base.IBaseController, not the IBaseController in this package.
 */
public interface IPhoneAccompanimentController extends com.ralnenix.karaoke.interfaces.controller.base.IBaseController {
    public interface IPhoneAccompanimentControllerListener {
        com.ralnenix.karaoke.interfaces.controller.IPageSwitcher getPageSwitcher();
    }
}
