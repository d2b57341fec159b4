/*
 * Declares a flower-record sub-controller whose listener provides page switching plus the flower
 * count and the record count.
 */
package com.ralnenix.karaoke.interfaces.controller.ugc;

import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.IBaseController;

public interface IUgcFlowerRecordSubController extends IBaseController {

	public interface IUgcFlowerRecordSubControllerListeren {
		IPageSwitcher getPageSwitcher();

		int getFlowerCount();

		int getRecordCount();
	}

}
