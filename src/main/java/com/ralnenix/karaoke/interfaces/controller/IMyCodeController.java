package com.ralnenix.karaoke.interfaces.controller;

import com.ralnenix.karaoke.interfaces.provider.ILoadingProvider;

/**
 * Extends base.IBaseController, not the unqualified IBaseController in this package.
 */
public interface IMyCodeController extends com.ralnenix.karaoke.interfaces.controller.base.IBaseController {
    /**
     * The QR code outcome arrives either in onQrCodeLoaded or in onQrCodeError.
     */
    interface IMyCodeControlListener extends ILoadingProvider {
        void onQrCodeLoaded();
        void onQrCodeError();
        com.ralnenix.karaoke.interfaces.controller.IPageSwitcher getPageSwitcher();
    }
}
