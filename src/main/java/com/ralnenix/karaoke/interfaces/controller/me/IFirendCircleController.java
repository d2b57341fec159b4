/*
 * Adds no members to IBaseController, so a friend circle controller is only its base contract.
 */
package com.ralnenix.karaoke.interfaces.controller.me;

import com.ralnenix.karaoke.interfaces.controller.IBaseController;

public interface IFirendCircleController extends IBaseController {
}
