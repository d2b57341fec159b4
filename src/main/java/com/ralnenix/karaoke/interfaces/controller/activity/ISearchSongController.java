/*
 * Declares a song-search controller with no methods of its own; its listener receives song lists
 * or an IDataSourceError, each with an untyped extra value, and supplies a page count, page
 * navigation and keyboard hiding.
 */
package com.ralnenix.karaoke.interfaces.controller.activity;

import com.ralnenix.karaoke.interfaces.controller.IBaseController;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;

import java.util.ArrayList;

/**
 * Unlike the activity search listener, this one has no loading hooks and no default methods, so an
 * implementer must write every callback.
 */
public interface ISearchSongController extends IBaseController {

    /**
     * 搜索歌曲页控制器
     */
    interface ISearchSongControllerListener {

        /**
         * 加载搜索错误
         *
         * @param iDataSourceError
         * @param userData
         */
        void onSearchError(IDataSourceError iDataSourceError, Object userData);

        /**
         * 加载完成
         *
         * @param data 返回数据
         * @param obj  返回信息
         */
        void onSongsLoaded(ArrayList<IMvLibSongModel> data, Object obj);

        /**
         * 获取页面管理器
         *
         * @return 获取页面管理器
         */
        IPageSwitcher getPageSwitcher();

        /**
         * 获取页数
         *
         * @return 返回页数
         */
        int getPageCount();

        /**
         * 隐藏键盘
         */
        void hideKeyboard();
    }
}
