/*
 * Adds pull-to-refresh and load-more to the list view; each has its own listener setter and enable
 * switch, and each nested listener has one no-argument callback.
 */
package com.ralnenix.karaoke.interfaces.ui.widget.list;

import com.ralnenix.karaoke.interfaces.ui.base.IUIListView;

public interface IUIPullListView extends IUIListView {
    void setLoadMoreListener(IListViewLoadMoreListener listener);
    void setRefreshListener(IListViewRefreshListener listener);

    void setRefreshEnabled(boolean enabled);
    void setLoadMoreEnabled(boolean enabled);



    interface IListViewLoadMoreListener{
        void onLoadMore();
    }

    interface IListViewRefreshListener{
        void onRefresh();
    }

}
