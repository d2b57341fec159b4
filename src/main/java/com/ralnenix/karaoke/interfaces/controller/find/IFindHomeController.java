/*
 * Declares a controller for the find home screen: callers register a listener that supplies the
 * page switcher, then drive refresh, view refresh, tab switching and release.
 */
package com.ralnenix.karaoke.interfaces.controller.find;

import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.IBaseController;

public interface IFindHomeController extends IBaseController{
		public void setListener(IFindHomeControllerListener listener);

		public void refresh();

		public void release();

		public void refreshView();

		public void switchTab();

		public interface IFindHomeControllerListener{
			public IPageSwitcher getPageSwitcher();
		}
}
