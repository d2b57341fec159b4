/*
 * Declares the local accompaniment controller: the UI registers its callback once ready, then
 * loads pages of accompaniment songs and may add a song to the chosen list.
 */
package com.ralnenix.karaoke.interfaces.controller.kmusic;

import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.IBaseController;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;

import java.util.ArrayList;

public interface ILocalAcommpanyController extends IBaseController{

		/**
		 * 切换页码加载数据
		 *
		 * @param page
		 */
		void loadAccompanyPage(int page);

		/**
		 * UI准备好，设置回调接口
		 *
		 * @param callBack
		 */
		void setDataRequestCallBack(DataRequestCallBack callBack);

		/**
		 * 向已点列表添加歌曲
		 *
		 * @param model
		 */
		public void addSong(IMvLibSongModel model);

		public static interface DataRequestCallBack{

				IPageSwitcher getPageSwitcher();

				public void onRequestSuccess();

				public void onRequestFailed(String error);

				/**
				 * The second argument is typed Object, so the receiver must know what the
				 * controller passes before casting it.
				 */
				public void onDataLoaded(ArrayList<IMvLibSongModel> records, Object get);

		}
}
