package com.ralnenix.karaoke.impls.controller.myfamily;

import com.ralnenix.karaoke.interfaces.controller.myfamily.IFamilyQRCodeActivityController;

/**
 * The family QR page: shows the family the screen was opened with; the title bar's back button
 * leaves the page and its right button asks to save the code.
 */
public class FamilyQRCodeActivityController implements IFamilyQRCodeActivityController {
    private IFamilyQRCodeActivityControllerListener listener;

    @Override
    public void setControllerListener(IFamilyQRCodeActivityControllerListener listener) {
        this.listener = listener;
    }

    @Override
    public void init() {
        if (listener != null) {
            listener.onQrInfoLoaded(listener.getFamilyInfo());
        }
    }

    @Override
    public void release() {
        listener = null;
    }

    /**
     * The title bar's back button.
     */
    @Override
    public void generateQrCode() {
        if (listener != null) {
            listener.getPageSwitcher().back();
        }
    }

    @Override
    public void saveQrCode() {
        if (listener != null) {
            listener.onQrSaved();
        }
    }
}
