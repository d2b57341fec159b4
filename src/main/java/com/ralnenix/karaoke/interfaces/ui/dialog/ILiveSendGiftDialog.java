/*
 * Controller contract for a live-room gift dialog, whose listener hears either a sent gift with
 * the user's amount model or a send aimed at a target name.
 */
package com.ralnenix.karaoke.interfaces.ui.dialog;

import com.ralnenix.karaoke.interfaces.controller.IBaseController;
import com.ralnenix.karaoke.interfaces.model.IUserAmountModel;

public interface ILiveSendGiftDialog extends IBaseController{


    interface ILiveSendGiftDialogListener{

        void onGiftSent(IUserAmountModel userAmountModel);

        void onGiftSendByName(String targetName);
    }

    /** The dialog opened: the user's balance is loaded again. */
    void onShow();

    /**
     * Counterpart of onShow, called when the dialog is closed.
     */
    void onDismiss();

}
