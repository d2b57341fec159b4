/*
 * Declares a controller that generates and saves a family QR code. Its listener, also a loading
 * provider, receives the loaded family model, hears when the code is saved, and can return the
 * current family info.
 */
package com.ralnenix.karaoke.interfaces.controller.myfamily;

import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.IBaseController;
import com.ralnenix.karaoke.interfaces.model.IFamilyAllInfoModel;
import com.ralnenix.karaoke.interfaces.provider.ILoadingProvider;

public interface IFamilyQRCodeActivityController extends IBaseController {

    interface IFamilyQRCodeActivityControllerListener extends ILoadingProvider {

        void onQrInfoLoaded(IFamilyAllInfoModel model);

        IPageSwitcher getPageSwitcher();

        void onQrSaved();

        IFamilyAllInfoModel getFamilyInfo();
    }

    void setControllerListener(IFamilyQRCodeActivityControllerListener listener);

    void generateQrCode();

    void saveQrCode();
}
