package com.ralnenix.karaoke.interfaces.controller.activity;

import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.IBaseController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.model.ICommunityActivityModel;
import com.ralnenix.karaoke.interfaces.provider.ILoadingProvider;
import com.ralnenix.karaoke.interfaces.provider.ILoginManagerProvider;

import java.util.ArrayList;

/**
 * onActivitiesLoaded passes its extra
 * argument as a String, while IMyActivityController passes an Object.
 * The list type and the row count are answered by the listener, so paging state lives on the
 * view side.
 */
public interface IActivityMainController extends IBaseController {

    /**
     * 页面控制器
     */
    interface IActivityMainControlListener extends ILoadingProvider, ILoginManagerProvider {
        /**
         * 加载完成
         *
         * @param data 数据
         * @param obj  附加信息
         */
        void onActivitiesLoaded(ArrayList<ICommunityActivityModel> data, String obj);

        /**
         * 显示错误提示
         *
         * @param content
         */
        void showError(String content);

        /** The server time that came with the list. */
        void setNetTime(String time);

        /** The tab's list type, sent with each request. */
        int getActivityType();

        /** How many rows the list holds; the next page starts there. */
        int getDataCount();

        /** The collected tab needs a login. */
        void showLoginEmptyView();
    }

    /**
     * 创建
     */
    interface ICheckCreateActivity {
        /**
         * 检测成功
         */
        void onCheckPassed();

        /**
         * 检测失败
         *
         * @param dataSourceError 错误信息
         */
        void onCheckError(IDataSourceError dataSourceError);

        /**
         * //弹出一个对话框，提示要先选一个活动
         */
        void showCreateDialog();

        /**
         * 获取页面管理器
         *
         * @return 页面管理器
         */
        IPageSwitcher getPageSwitcher();
    }

}
