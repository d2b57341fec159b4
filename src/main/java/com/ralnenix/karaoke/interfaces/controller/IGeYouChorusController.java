/*
 * Controller contract whose nested listener hands over only the page switcher.
 */
package com.ralnenix.karaoke.interfaces.controller;

public interface IGeYouChorusController extends IBaseController {

    interface IGeYouChorusControllerListener {
        IPageSwitcher getPageSwitcher();

    }


}
