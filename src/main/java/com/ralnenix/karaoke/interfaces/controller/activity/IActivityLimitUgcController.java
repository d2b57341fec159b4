/*
 * Declares a controller whose listener receives the available-songs result with an extra untyped
 * value, an IDataSourceError on failure, or an empty signal when no data comes back.
 */
package com.ralnenix.karaoke.interfaces.controller.activity;

import com.ralnenix.karaoke.interfaces.business.activity.IActivityGetAvailableSongResult;
import com.ralnenix.karaoke.interfaces.controller.IBaseController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;

/**
 * It adds no operations to IBaseController, so songs, failure and emptiness reach a view only as
 * three separate callbacks that it must each handle.
 */
public interface IActivityLimitUgcController extends IBaseController {

    /**
     * 视频列表页控制器
     */
    interface IActivityLimitUgcControlListener {
        /**
         * 加载完成
         *
         * @param iActivityGetAvailableSongResult 结果
         * @param o                               附加信息
         */
        void onSongsLoaded(IActivityGetAvailableSongResult iActivityGetAvailableSongResult, Object o);

        /**
         * 加载错误
         *
         * @param iDataSourceError
         */
        void onLoadError(IDataSourceError iDataSourceError);

        /***
         * 没有数据时候返回
         *
         * @param
         */
        void onEmpty();
    }
}
