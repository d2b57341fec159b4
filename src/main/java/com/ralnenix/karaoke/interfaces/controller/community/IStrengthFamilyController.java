/*
 * Adds no methods to IBaseController; its nested listener supplies the page switcher and receives
 * error messages as text.
 */
package com.ralnenix.karaoke.interfaces.controller.community;

import com.ralnenix.karaoke.interfaces.controller.IBaseController;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;

/**
 * The families ranked by strength.
 */
public interface IStrengthFamilyController extends IBaseController {

    interface IStrengthFamilyControllerListener {
        IPageSwitcher getPageSwitcher();

        void onError(String errorMessage);
    }
}
