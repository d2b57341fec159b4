/*
 * Declares the password-change controller, which takes a listener, the old password plus the new
 * one entered twice, and a separate submit step.
 */
package com.ralnenix.karaoke.interfaces.controller;

import com.ralnenix.karaoke.interfaces.provider.ILoadingProvider;

public interface IUpdatePasswordActivityController extends IBaseController {

    void setListener(IUpdatePasswordActivityControllerListener listener);
    
    void updatePassword(String oldPSW,String newPSW,String newPSWConfirm);
    
    void submit();

    /**
     * Loading display comes from ILoadingProvider.
     */
    interface IUpdatePasswordActivityControllerListener extends ILoadingProvider{
        IPageSwitcher getPageSwitcher();

        /** The server took the new password. */
        void onSuccess();
    }

}
