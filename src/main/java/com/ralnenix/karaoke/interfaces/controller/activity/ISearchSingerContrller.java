package com.ralnenix.karaoke.interfaces.controller.activity;

import com.ralnenix.karaoke.interfaces.controller.IBaseController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.model.IMvLibCategoryModel;

import java.util.ArrayList;

/**
 * The same Object tag appears on both onSingersLoaded and onSearchError, so either outcome can be
 * matched to its request. onSearchStart comes first.
 */
public interface ISearchSingerContrller extends IBaseController {

    /**
     * 搜索歌手页控制器
     */
    // region 搜索歌手页控制器
    interface ISearchSingerControllerListener {
        /**
         * 搜索开始
         */
        void onSearchStart();

        /**
         * 加载完成
         *
         * @param data 返回数据
         * @param tag  附加信息
         */
        void onSingersLoaded(ArrayList<IMvLibCategoryModel> data, Object tag);

        /**
         * 加载搜索错误
         *
         * @param iDataSourceError 错误
         * @param tag              附加信息
         */
        void onSearchError(IDataSourceError iDataSourceError, Object tag);


        /**
         * 获取页数
         *
         * @return 返回页数
         */
        int getPageCount();
    }
    // endregion
}
