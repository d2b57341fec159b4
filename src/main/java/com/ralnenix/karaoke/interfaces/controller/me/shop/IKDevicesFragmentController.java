/*
 * Follows the same pattern for shop devices: the controller adds nothing to IBaseController, and
 * its nested listener gets either a list of IShopDeviceModel items or an IDataSourceError.
 */
package com.ralnenix.karaoke.interfaces.controller.me.shop;

import com.ralnenix.karaoke.interfaces.controller.IBaseController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.model.IShopDeviceModel;

import java.util.ArrayList;

public interface IKDevicesFragmentController extends IBaseController {

    interface IKDevicesFragmentListener {

        void onDevicesLoaded(ArrayList<IShopDeviceModel> iShopDeviceModels);

        void onDataError(IDataSourceError error);
    }
}
