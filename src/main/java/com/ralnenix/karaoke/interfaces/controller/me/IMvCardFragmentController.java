/*
 * Adds nothing to IBaseController and nests a listener that has no methods.
 */
package com.ralnenix.karaoke.interfaces.controller.me;

import com.ralnenix.karaoke.interfaces.controller.IBaseController;

public interface IMvCardFragmentController extends IBaseController {
    public interface IMvCardFragmentControllerLister {
    }

}
