/*
 * Contract for a search dialog built on the shared dialog type.
 */
package com.ralnenix.karaoke.interfaces.ui.dialog;

import android.app.Activity;

import com.ralnenix.karaoke.interfaces.ui.widget.dialog.base.IDialog;

public interface ISearchDialog extends IDialog{

    void setSearchDialogListener(ISearchDialogListener listener);

    /**
     * The listener supplies the owning Activity as well as receiving events, so the dialog asks it
     * for context rather than holding one itself.
     */
    interface ISearchDialogListener {
        /**
         * 返回当前Activity
         */
        Activity  getOwnerActivity();

        /**
         * 搜索按钮被点击的回调
         */
        void onSearchClick();

        /**
         * dialog被关闭
         */
        void onSearchCancel();
    }
}
