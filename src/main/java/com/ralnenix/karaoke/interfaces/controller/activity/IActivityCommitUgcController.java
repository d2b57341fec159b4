/*
 * Declares a commit controller with no methods of its own; its listener adds one failure callback,
 * carrying an IDataSourceError, to the loading display it gets from ILoadingProvider.
 */
package com.ralnenix.karaoke.interfaces.controller.activity;

import com.ralnenix.karaoke.interfaces.controller.IBaseController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.provider.ILoadingProvider;

public interface IActivityCommitUgcController extends IBaseController {

    /**
     * 视频列表页控制器
     */
    interface IActivityCommitUgcControlListener extends ILoadingProvider {
        /**
         * 提交错误
         * @param iDataSourceError
         */
        void onCommitError(IDataSourceError iDataSourceError);

    }
}
