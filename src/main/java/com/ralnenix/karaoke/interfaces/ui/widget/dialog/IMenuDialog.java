/*
 * List dialog that can also be told which item index is selected.
 */
package com.ralnenix.karaoke.interfaces.ui.widget.dialog;

public interface IMenuDialog<T> extends IListDialog<T> {


    void setSelectedIndex(int selectedIndex);
}
