package com.ralnenix.common.zdyView;

/**
 * 列表项的长按事件
 * 参数 点击的位置
 */
public interface IListViewOnItemLongClickListener {
    /**
     * Called once per long press with that item's list position.
     */
    void onItemLongClicked(int position);
}
