/*
 * Contract for an invite-letter screen. Its listener is an ILoadingProvider, gives access to the
 * message manager, and reports toasts, errors, fan results with an error code, finish and refresh.
 */
package com.ralnenix.karaoke.interfaces.controller;

import com.ralnenix.karaoke.interfaces.business.user.IUserGetFansResult;
import com.ralnenix.karaoke.interfaces.notification.IMessageManager;
import com.ralnenix.karaoke.interfaces.provider.ILoadingProvider;

public interface IInviteLetterController extends IBaseController {

    interface IInviteLetterListener extends ILoadingProvider {
        IMessageManager getMessageManager();

        void showToast(String message);

        void showError(String error);

        void showFans(IUserGetFansResult result, int errcode);

        void onFinish();
        void onRefresh();

        /** The server refused the send; its text is shown. */
        void showSendFailed(String message);


    }
}
