/*
 * The listener hears whether a QR code loaded or failed, takes loading calls from ILoadingProvider
 * and supplies the page switcher.
 */
package com.ralnenix.karaoke.interfaces.controller;

import com.ralnenix.karaoke.interfaces.provider.ILoadingProvider;

public interface IMyCodeController extends IBaseController {
    interface IMyCodeControlListener extends ILoadingProvider {
        void onQrCodeLoaded();
        void onQrCodeError();
        com.ralnenix.karaoke.interfaces.controller.IPageSwitcher getPageSwitcher();
    }
}
