/*
 * Declares a controller that loads an activity's ICommunityUgcModel list, first or further pages,
 * and reports loading start, data or error to the listener set through setTipListener. Paging
 * values such as hasMore, page size and start index are read from that listener.
 */
package com.ralnenix.karaoke.interfaces.controller.ugc;

import com.ralnenix.karaoke.interfaces.controller.IBaseController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.model.ICommunityUgcModel;

import java.util.ArrayList;

public interface ITipActivityController extends IBaseController {
	public interface ITipActivityListener {
		public void onDataLoaded(ArrayList<ICommunityUgcModel> list, Object object);

		public void onDataError(IDataSourceError error);

		public void onLoadingStart();

		public boolean hasMore();

		int getPageSize();

		int getStartIndex();

	}

	void loadActivityTips(int activityId, int mode,String id);
	void loadMoreTips(int activityId, int mode,String id);

	void setTipListener(ITipActivityListener tipActivityListener);

}
