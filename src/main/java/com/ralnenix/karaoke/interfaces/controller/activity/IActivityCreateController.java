package com.ralnenix.karaoke.interfaces.controller.activity;

import com.ralnenix.karaoke.interfaces.controller.IBaseController;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.model.ICommunityActivityCompleteModel;
import com.ralnenix.karaoke.interfaces.provider.ILoadingProvider;

/**
 * onCreateResult takes (code, message, isCreateLimit), but onCreateFailed takes (message, code,
 * accActivity). The order of message and code differs, so check it when implementing or calling
 * either one. IActivityChangeListener declares no methods.
 */
public interface IActivityCreateController extends IBaseController {

    /**
     * 创建
     */
    interface IActivityCreateControlListener extends ILoadingProvider {
        /**
         * 打开页面
         *
         * @return
         */
        IPageSwitcher getPageSwitcher();

        /**
         * 提示信息
         *
         * @param content 提示信息
         */
        void showToast(String content);


    }

    /**
     * 创建监听
     */
    interface IActivityCreateListener {
        /**
         * 创建成功
         */
        void onCreateSuccess();

        /**
         * 创建结果
         *
         * @param code          类型
         * @param message       提示信息
         * @param isCreateLimit 是否限制创建
         */
        void onCreateResult(int code, String message, boolean isCreateLimit);

        /**
         * 创建失败
         *
         * @param message     提示信息
         * @param code        类型
         * @param accActivity acc信息
         */
        void onCreateFailed(String message, int code, String accActivity);

        /**
         * 取消创建
         */
        void onCancel();

    }

    /**
     * 修改活动
     */
    interface IActivityChangeListener {
    }

    /**
     * 取消监听
     */
    interface IActivityCancelListener {
        /**
         * 取消完成
         *
         * @param model 数据模型
         */
        void onCancelComplete(ICommunityActivityCompleteModel model);
    }
}
