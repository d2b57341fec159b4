package com.ralnenix.karaoke.interfaces.controller.activity;

import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.IBaseController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.model.ICommunityActivityModel;
import com.ralnenix.karaoke.interfaces.provider.ILoginManagerProvider;

import java.util.ArrayList;

/**
 * The extra arguments to the load, error and
 * click callbacks are untyped Objects.
 */
public interface IMyActivityController extends IBaseController {

    /**
     * 页面控制器
     */
    interface IMyActivityControlListener extends ILoginManagerProvider {
        /**
         * 加载完成
         *
         * @param data 数据
         * @param obj  id
         */
        void onActivitiesLoaded(ArrayList<ICommunityActivityModel> data, Object obj);

        /**
         * 加载错误
         *
         * @param iDataSourceError
         * @param err
         */
        void onLoadError(IDataSourceError iDataSourceError, Object err);

        /**
         * 点击事件
         *
         * @param errObj 附加信息
         */
        void onItemClick(Object errObj);

        /**
         * 获取页数
         * @return 页数
         */
        int getTotalCount();

        /***
         * 获取管理器
         *
         * @return 返回管理器
         */
        IPageSwitcher getPageSwitcher();

        /**
         * 显示提示信息
         *
         * @param msg 提示信息
         */
        void showToast(String msg);

        /**
         * 刷新完成
         */
        void onRefreshComplete();
    }
}
