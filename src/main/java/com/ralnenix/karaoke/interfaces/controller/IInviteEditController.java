/*
 * Controller contract with a listener for save, cancel and dismiss, and for a result code with its
 * message.
 */
package com.ralnenix.karaoke.interfaces.controller;

public interface IInviteEditController extends IBaseController {

    interface InviteEditListener {
        void onSave();
        void onCancel();
        void onResultReceived(int result, String message);
        void onDismiss();
    }
}
