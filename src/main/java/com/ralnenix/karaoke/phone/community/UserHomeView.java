/*
 * Declares callbacks for showing a home page result with its request tag, along with a title, tab
 * index, visibility, a start and end range, a selected position, detail and result texts, a pair
 * of strings, a titled count, and the load start, end, refresh and empty states.
 */
package com.ralnenix.karaoke.phone.community;

import com.ralnenix.karaoke.interfaces.business.community.IGetUserHomePageResult;

/**
 * 推荐出去的接口--跟前端界面交互类
 */
public interface UserHomeView {

    void showTitle(String title);

    void setTabIndex(int tabIndex);

    void setVisible(boolean isVisible);

    void setRange(int start, int end);

    void setSelected(int position);

    void showDetail(String title, String text);

    void showResult(boolean success, String tip);

    void showHomePage(IGetUserHomePageResult result, Object tag);

    void showPair(String m_fensi, String m_guanzhu);

    void onEmpty();

    void showCount(String title, final int count);

    void hideLoading();

    void onLoadStart();

    void onRefresh();

    void onLoadEnd();
}
