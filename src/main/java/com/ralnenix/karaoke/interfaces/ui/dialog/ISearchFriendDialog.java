/*
 * Search-friend dialog that shows a friend count and reports search clicks to its listener.
 */
package com.ralnenix.karaoke.interfaces.ui.dialog;

import com.ralnenix.karaoke.interfaces.ui.widget.dialog.base.IDialog;

public interface ISearchFriendDialog extends IDialog
{
    void setSearchFriendDialogListener(ISearchFriendDialogListener listener);
    /**
     * Count of friends the dialog displays.
     */
    void setFriendCount(int count);
    interface ISearchFriendDialogListener{
        void onFriendSearchClick();
    }
}
