/*
 * Loads one device's detail on demand through loadDeviceDetail rather than in init, which does
 * nothing. The whole result goes to the listener, or the data error on failure. release clears the
 * listener, so an answer that arrives after it is dropped.
 */
package com.ralnenix.karaoke.impls.controller.me.shop;

import com.ralnenix.karaoke.data.BusinessFactory;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.mall.IShopDeviceDetailResult;
import com.ralnenix.karaoke.interfaces.controller.me.shop.IKDevicesInfoActivityController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;

/**
 * Controller for one K-song device's page: loads its detail from the mall business.
 */
public class KDevicesInfoController implements IKDevicesInfoActivityController {
    private IKDevicesInfo listener;

    public void setListener(IKDevicesInfo listener) {
        this.listener = listener;
    }

    /**
     * deviceId is passed straight to the mall business. Each call starts a new request and nothing
     * here cancels an earlier one, so repeated calls each notify the listener.
     */
    public void loadDeviceDetail(int deviceId) {
        BusinessFactory.getInstance().getMallBusiness().getShopDeviceDetail(deviceId, new IBusinessListener<IShopDeviceDetailResult>() {
            @Override
            public void onLoadComplete(IShopDeviceDetailResult result, Object extra) {
                if (listener != null) {
                    // The full result object is passed on rather than a field taken from it, so
                    // the page reads the detail itself.
                    listener.onDeviceDetailLoaded(result);
                }
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object extra) {
                if (listener != null) {
                    listener.onDataError(error);
                }
            }

            @Override
            public void onLoading(Object o) {

            }
        }, null);
    }

    @Override
    public void init() {
    }

    @Override
    public void release() {
        listener = null;
    }
}
