/*
 * Pull list view that holds a list of T, replaced through setData, appended through addData and
 * read back through getData, with item click and long-click listeners registered separately.
 */
package com.ralnenix.karaoke.interfaces.ui.widget.list;

import java.util.ArrayList;

public interface IUIListViewWithData<T> extends IUIPullListView {
    void setItemListener(IListViewItemListener listener);

    void setData(ArrayList<T> data);

    void addData(ArrayList<T> data);

    ArrayList<T> getData();

    void setItemClickListener(IListViewOnItemClickListener listener);

    void setItemLongClickListener(IListViewOnItemLongClickListener listener);
}
