/*
 * Declares a shop controller whose nested listener has a single method, returning an IPageSwitcher
 * for the controller to use.
 */
package com.ralnenix.karaoke.interfaces.controller.me.shop;

import com.ralnenix.karaoke.interfaces.controller.IBaseController;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;

public interface IShopController extends IBaseController {

    interface IShopListener {

        IPageSwitcher getPageSwitcher();
    }
}
