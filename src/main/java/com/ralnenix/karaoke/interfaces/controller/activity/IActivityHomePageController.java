package com.ralnenix.karaoke.interfaces.controller.activity;

import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.model.ICommunityActivityCompleteModel;
import com.ralnenix.karaoke.interfaces.provider.ILoadingProvider;
import com.ralnenix.karaoke.interfaces.provider.ILoginManagerProvider;

/**
 * This does not extend IBaseController, unlike most controllers in this package.
 */
public interface IActivityHomePageController {

    /**
     * This listener combines loading and login-manager access with toast, error, page switching
     * and refresh callbacks. The score type comes from
     * ICommunityActivityCompleteModel.ActivityScoreType.
     */
    interface IActivityHomePageControlListener extends ILoadingProvider, ILoginManagerProvider {

        /**
         * 显示提示
         *
         * @param message 提示信息
         */
        void showToast(String message);

        /**
         * 打开页面
         */
        IPageSwitcher getPageSwitcher();

        /**
         * 显示错误提示
         *
         * @param content 提示信息
         */
        void showError(String content);

        /**
         * 列表类型变化
         *
         * @param type 列表类型
         */
        void onScoreTypeChanged(ICommunityActivityCompleteModel.ActivityScoreType type);

        /**
         * 刷新
         */
        void onRefresh();

        /** The server time that came with the activity. */
        void onNetTime(String time);
    }
}
