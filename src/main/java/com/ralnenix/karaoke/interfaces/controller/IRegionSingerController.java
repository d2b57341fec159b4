package com.ralnenix.karaoke.interfaces.controller;

/**
 * Extends base.IBaseController, not the IBaseController in this package.
 */
public interface IRegionSingerController extends com.ralnenix.karaoke.interfaces.controller.base.IBaseController {

    public interface IRegionSingerControllerListener {

        int getRegionId();

        com.ralnenix.karaoke.interfaces.controller.IPageSwitcher getPageSwitcher();
    }

}
