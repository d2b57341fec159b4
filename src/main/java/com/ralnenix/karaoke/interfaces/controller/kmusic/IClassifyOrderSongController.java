/*
 * Declares the category song controller: after setListener, loadCategorySongs requests a page for
 * a title and category ids, and the listener hears start, error and completion plus the loaded
 * categories with model ids.
 */
package com.ralnenix.karaoke.interfaces.controller.kmusic;

import com.ralnenix.karaoke.interfaces.controller.IBaseController;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.model.ICategoryModel;

import java.util.ArrayList;

public interface IClassifyOrderSongController extends IBaseController{
		public static interface IClassifyOrderSongListener {
			void onStart();
			void onError(String error);
			void onComplete();
			public IPageSwitcher getPageSwitcher();
			void onCategoriesLoaded(ArrayList<ICategoryModel> categorys,String modelIds);
		}

	void setListener(IClassifyOrderSongListener listener);
	void loadCategorySongs(int page, String title,String categoryIds);

}
