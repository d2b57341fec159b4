/*
 * Defines callbacks for an activity search: the loading listener turns show, error and hide
 * loading into search start, error and finish hooks, and a result listener takes first and further
 * result lists and keyword changes.
 */
package com.ralnenix.karaoke.interfaces.controller.activity;

import com.ralnenix.karaoke.interfaces.model.ICommunityActivityModel;
import com.ralnenix.karaoke.interfaces.provider.ILoadingProvider;

import java.util.ArrayList;

public interface IActivitySearchController {
    /**
     * 搜索页页控制器
     */
    interface IActivitySearchControlListener extends ILoadingProvider {
        /**
         * Empty by default, so a listener overrides only the hooks it needs.
         */
        default void onSearchStart() {
        }

        default void onSearchError(String message) {
        }

        default void onSearchFinish() {
        }

        /** A search's steps are its loading calls. */
        @Override
        default void showLoading() {
            onSearchStart();
        }

        /**
         * If an implementing class overrides showError itself, onSearchError is no longer reached,
         * since only this default forwards to it.
         */
        @Override
        default void showError(String message) {
            // Forwards the message unchanged.
            onSearchError(message);
        }

        @Override
        default void hideLoading() {
            onSearchFinish();
        }
    }

    interface onSearchCompleteListener {
        /**
         * 加载完成回调
         *
         * @param data 返回数据
         */
        void onResultsLoaded(ArrayList<ICommunityActivityModel> data);

        /**
         * 获取总页数
         *
         * @return 返回总页数
         */
        int getResultCount();

        /**
         * 检查总页数变更时使用
         *
         * @param kw 关键字
         */
        void onKeywordChanged(String kw);

        /**
         * 加载多个回调
         *
         * @param data 返回数据
         */
        void onMoreResultsLoaded(ArrayList<ICommunityActivityModel> data);
    }
}
