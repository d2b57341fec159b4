package com.ralnenix.karaoke.interfaces.controller;

/**
 * Extends the IBaseController in the base subpackage, not the one in this package.
 */
public interface IFansSearchController extends com.ralnenix.karaoke.interfaces.controller.base.IBaseController {
    interface IFansSearchControllerListener {
        IPageSwitcher getPageSwitcher();
    }
}
