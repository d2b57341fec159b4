/*
 * The listener supplies the region id as an int and the page switcher.
 */
package com.ralnenix.karaoke.interfaces.controller;

public interface IRegionSingerController extends IBaseController {

    public interface IRegionSingerControllerListener {

        int getRegionId();

        com.ralnenix.karaoke.interfaces.controller.IPageSwitcher getPageSwitcher();
    }

}
