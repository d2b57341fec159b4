/*
 * loadFriendList starts a load by type, mid and key. The listener given to setSelectListener hears
 * success, an error with its data source error, or the loaded user list, each with an untyped page
 * info object.
 */
package com.ralnenix.karaoke.interfaces.controller;

import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;

import java.util.ArrayList;

public interface ISelectFriendControler extends IBaseController {

	public void loadFriendList(int type, int mid, String key);

	public void setSelectListener(ISelectFriendControlerListener listener);

	interface ISelectFriendControlerListener {

		void onSelectSuccess(Object pageinfo);

		void onSelectError(IDataSourceError error, Object pageinfo);

		void onSelectLoaded(ArrayList<ICommunityUserModel> communityFriendList, Object pageinfo);
	}

}
