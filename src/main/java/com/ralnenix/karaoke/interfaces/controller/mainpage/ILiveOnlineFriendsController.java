/*
 * Only nests a listener that merges a page switcher provider and a loading provider without adding
 * methods; the controller adds nothing to IBaseController.
 */
package com.ralnenix.karaoke.interfaces.controller.mainpage;

import com.ralnenix.karaoke.interfaces.controller.IPageSwitcherProvider;
import com.ralnenix.karaoke.interfaces.controller.IBaseController;
import com.ralnenix.karaoke.interfaces.provider.ILoadingProvider;

public interface ILiveOnlineFriendsController extends IBaseController {
    public  interface IOnlineFriendsControllListener extends IPageSwitcherProvider,ILoadingProvider{

    }
}
