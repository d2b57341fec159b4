package com.ralnenix.karaoke.interfaces.controller.activity;

import com.ralnenix.karaoke.interfaces.controller.IBaseController;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;

/**
 * Each call to setListener replaces the single listener slot.
 */
public interface IActivityWebHomeController extends IBaseController {

    /**
     * Progress is read from the listener through getLoadingProgress. Load finished, load error and
     * URL changes are reported to it.
     */
    void setListener(ActivityWebHomeListener listener);

    /**
     * 加载指定的URL
     *
     * @param indexOfRequire 添加header索引
     * @param url            待加载的URL
     */
    void loadUrl(int indexOfRequire, String url);

    /**
     * 执行脚本
     *
     * @param commandType 命令索引
     * @param data        命令数据
     */
    void evaluateScript(int commandType, String data);

    /**
     * 后退
     */
    void goBack();

    /**
     * 是否可以正常后退
     */
    boolean canGoBack();

    /**
     * 清除WebView
     */
    void clearWebView();

    /**
     * 重新加载
     */
    void reload();

    /**
     * 页面控制器
     */
    interface ActivityWebHomeListener {

        /**
         * 加载进度
         *
         * @return 加载进度
         */
        int getLoadingProgress();

        /**
         * 显示提示
         *
         * @param msg 提示信息
         */
        void showToast(String msg);

        /**
         * 获取页面管理器
         *
         * @return 页面管理器
         */
        IPageSwitcher getPageSwitcher();

        /**
         * 页面加载完成
         */
        void onLoadFinished();

        /**
         * 加载错误
         *
         * @param iDataSourceError 错误信息
         */
        void onLoadError(IDataSourceError iDataSourceError);

        /**
         * 链接变化
         *
         * @param loadedUrl 链接
         */
        void onUrlChanged(String loadedUrl);
    }
}
