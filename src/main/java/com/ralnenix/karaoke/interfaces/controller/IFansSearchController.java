/*
 * Controller contract whose listener only supplies the page switcher.
 */
package com.ralnenix.karaoke.interfaces.controller;

public interface IFansSearchController extends IBaseController {
    interface IFansSearchControllerListener {
        IPageSwitcher getPageSwitcher();
    }
}
