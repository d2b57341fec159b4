package com.ralnenix.karaoke.interfaces.controller.activity;

import com.ralnenix.karaoke.interfaces.business.community.IGetWorksListResult;
import com.ralnenix.karaoke.interfaces.controller.IBaseController;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;

/**
 * loadWorks takes a keyword and a page size alongside the page number. A caller that changes
 * perpage between calls changes which works a given page number covers.
 */
public interface ISelectUgcActivityController extends IBaseController {

    /**
     * This listener does not extend ILoadingProvider. Loaded works, errors and the empty case each
     * have their own callback.
     */
    interface ISelectUgcActivityListener {
        /**
         * 加载作品
         *
         * @param o1 附加信息
         * @param o2 附加信息
         */
        void onWorksLoaded(IGetWorksListResult o1, Object o2);

        /**
         * 加载错误
         *
         * @param iDataSourceError 错误信息
         */
        void onLoadError(IDataSourceError iDataSourceError);

        /**
         * 空
         *
         * @param
         */
        void onEmpty();

        /**
         * 获取页面管理器
         *
         * @return 返回页面管理器
         */
        IPageSwitcher getPageSwitcher();
    }

    /**
     * 加载作品
     *
     * @param page
     */
    void loadWorks(int page, String kw, int perpage);

    /**
     * 设置监听器
     *
     * @param iSelectUgcActivityListener 监听器
     */
    void setListener(ISelectUgcActivityListener iSelectUgcActivityListener);

    /**
     * 重置
     */
    void reset();
}
