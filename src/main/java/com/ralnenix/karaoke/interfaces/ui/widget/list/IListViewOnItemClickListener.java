/*
 * Click callback that receives the position of the clicked list item.
 */
package com.ralnenix.karaoke.interfaces.ui.widget.list;

public interface IListViewOnItemClickListener {
    void onItemClick(int position);
}
