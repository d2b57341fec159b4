/*
 * Declares a room-list controller: refreshRoomList requests the list, and the listener registered
 * through setRoomListListener receives either the category titles with nested room lists or an
 * IDataSourceError.
 */
package com.ralnenix.karaoke.interfaces.controller.yy;

import com.ralnenix.karaoke.interfaces.controller.IBaseController;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.model.IYYRoomModel;

import java.util.ArrayList;

public interface IYYRoomListController  extends IBaseController{
	public interface IYYRoomListListener {
		public IPageSwitcher getPageSwitcher();

		/**
		 * Rooms arrive as a list of IYYRoomModel lists; param is an untyped Object passed through
		 * with the result.
		 */
		public void onRoomListLoaded(
				ArrayList<String> roomcategoryTitle,
				ArrayList<ArrayList<IYYRoomModel>> ROOM, Object param);

		public void onDataError(IDataSourceError e);

	}

	/**
	 *刷新房间列表
	 */
	public void refreshRoomList();
	public void setRoomListListener(IYYRoomListListener iyyRoomListListener);
	
	
	

}
