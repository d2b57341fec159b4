/*
 * Declares the UGC playback controller's callback contract. Its IUgcPlayControllerListeren host
 * reports playback position and duration, receives pause, finish, failure, deletion and data-error
 * events, supplies the message manager, page switcher and toast anchor, and gets the shelf state
 * loaded for a UgcPlayAction. The other four nested interfaces declare no methods.
 */
package com.ralnenix.karaoke.interfaces.controller.ugc;

import android.view.ViewGroup;

import com.ralnenix.karaoke.impls.ugc.play.UgcPlayControllerImpl;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.IBaseController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.model.ISongShelfStateModel;
import com.ralnenix.karaoke.interfaces.notification.IMessageManager;

/**
 * Ugc的播放
 * 
 * 
 */
public interface IUgcPlayController extends IBaseController {
	interface IAudioDoneListener {

	}

	interface IDonedListener {

	}

	interface INoDownLoadListener {

	}

	interface IDownLoadListener {

	}

	/**
	 * Depends on UgcPlayControllerImpl's nested UgcPlayAction type, so this contract is tied to
	 * that implementation class.
	 */
	interface IUgcPlayControllerListeren {

		int getDuration();

		void onPlayPaused();

		int getPlayPosition();

		IPageSwitcher getPageSwitcher();

		/**
		 * 获得业务相关的消息管理器
		 */
		IMessageManager getMessageManager();

		/**
		 * 版权检测
		 * 
		 * @param shelfState
		 * @param playAction
		 */
		void onShelfStateLoaded(ISongShelfStateModel shelfState, UgcPlayControllerImpl.UgcPlayAction playAction);

		/**
		 * 播放失败提出提示信息
		 */

		void onPlayFailed(String erroInfo);

		void onPlayFinished();

		void onDataError(IDataSourceError error);

		/**
		 * Takes the id as a String, while getUgcId returns an int.
		 */
		void onSongSelected(String id);

		/**
		 * 当前播放的作品id
		 */
		int getUgcId();

		void onDeleted();

		/**
		 * 提示信息显示的位置
		 */
		ViewGroup getToastAnchor();

	}
}
