/*
 * Declares a controller for one shop device's detail page; its nested IKDevicesInfo callback
 * receives either the IShopDeviceDetailResult or an IDataSourceError instead.
 */
package com.ralnenix.karaoke.interfaces.controller.me.shop;

import com.ralnenix.karaoke.interfaces.business.mall.IShopDeviceDetailResult;
import com.ralnenix.karaoke.interfaces.controller.IBaseController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;

public interface IKDevicesInfoActivityController extends IBaseController {

    interface IKDevicesInfo {

        void onDeviceDetailLoaded(IShopDeviceDetailResult shopDeviceDetailModel);

        void onDataError(IDataSourceError error);

    }
}
