/*
 * Declares a photo-stream controller whose listener hands it the IPageSwitcher it navigates with.
 */
package com.ralnenix.karaoke.interfaces.controller.ugc;

import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.IBaseController;

public interface IPhotoStreamController extends IBaseController {
	interface IPhotoStreamControllerListener {
		IPageSwitcher getPageSwitcher();
	}
}
