/*
 * Contract for an invite-friend dialog, built on the shared dialog type, that reports which invite
 * button was pressed and when it closes.
 */
package com.ralnenix.karaoke.interfaces.ui.dialog;

import com.ralnenix.karaoke.interfaces.ui.widget.dialog.base.IDialog;

public interface IInviteFriendDialog extends IDialog{

    interface IInviteFriendDialogListener{

        /*
         * 邀请
         * @param position 当前点击的按钮的位置
         */
        void onInviteClick(int position);

        void onClose();

    }

    /**
     * Registers the listener that receives this dialog's invite clicks and close event.
     */
    void setInviteFriendDialogListener(IInviteFriendDialogListener listener);

}
