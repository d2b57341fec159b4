/*
 * Forwards a password change to the me business and reports either success or the error message to
 * the screen listener. setListener must be called before init, because init reads the page
 * switcher from the listener. init must run before submit, which navigates with that stored
 * switcher.
 */
package com.ralnenix.karaoke.impls.controller;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.IUpdatePasswordActivityController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.phone.business.BusinessProvider;

public class UpdatePasswordController implements IUpdatePasswordActivityController {

    IUpdatePasswordActivityController.IUpdatePasswordActivityControllerListener listener;
    IPageSwitcher pageSwitcher;

    @Override
    public void setListener(IUpdatePasswordActivityControllerListener listener) {
        this.listener = listener;
    }

    @Override
    public void init() {
        // The switcher is cached once here, so a later setListener call does not change it.
        pageSwitcher = listener.getPageSwitcher();
    }

    @Override
    public void release() {

    }

    @Override
    public void updatePassword(String oldPassword, String newPassword, String resetPassword) {
        requestUpdatePassword(oldPassword, newPassword, resetPassword);
    }

    @Override
    public void submit() {
        pageSwitcher.showProfilePage();
    }

    public void requestUpdatePassword(String oldPassword, String newPassword, String resetPassword) {
        // The three strings are forwarded unchanged, with no comparison or empty check here. A
        // failure shows the error message, and success only calls onSuccess without navigating.
        BusinessProvider.getMeBusiness().changePassword(oldPassword, newPassword, resetPassword, new IBusinessListener() {

            @Override
            public void onLoading(Object tag) {

            }

            @Override
            public void onLoadComplete(Object result, Object tag) {
                onResult((IBaseBusinessResult) result, tag);
            }

            @Override
            public void onLoadFailed(IDataSourceError result, Object tag) {

                listener.showError(result.getErrorMessage());
            }

            public void onResult(IBaseBusinessResult result, Object object) {

                listener.onSuccess();
            }
        }, "");
    }
}
