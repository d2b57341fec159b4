/*
 * Declares a controller that takes a list of WorkModel works, exports on request, and reports
 * IExportSongModle lists or an error text to its listener, which also supplies page navigation.
 */
package com.ralnenix.karaoke.interfaces.controller.activity;

import com.ralnenix.karaoke.impls.model.WorkModel;
import com.ralnenix.karaoke.interfaces.controller.IBaseController;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.model.IExportSongModle;

import java.util.ArrayList;

public interface IExportSongsActivityController extends IBaseController {
    void setListener(IExportSongsActivityListener listener);

    /**
     * Takes no arguments; the works it acts on come through setWorks.
     */
    void exportSongs();

    void setWorks(ArrayList<WorkModel> workArr);

    /**
     * 视频导出音频
     */
    interface IExportSongsActivityListener {

        /**
         * 加载完成
         *
         * @param data 返回数据
         */
        void onSongsLoaded(ArrayList<IExportSongModle> data);

        /**
         * 显示错误提示
         *
         * @param content
         */
        void showError(String content);

        /**
         * 获取页面管理器
         *
         * @return 页面管理器
         */
        IPageSwitcher getPageSwitcher();
    }
}
