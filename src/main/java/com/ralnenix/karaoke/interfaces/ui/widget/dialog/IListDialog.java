/*
 * Dialog contract that takes an array of items and a listener that receives a selected item index.
 */
package com.ralnenix.karaoke.interfaces.ui.widget.dialog;

import com.ralnenix.karaoke.interfaces.ui.widget.dialog.base.IDialog;

public interface IListDialog<T> extends IDialog {


    public interface IListDialogListener {
        void onItemSelected(int index);
    }




    void setItems(T[] items);

    void setListener(IListDialogListener listener);
}
