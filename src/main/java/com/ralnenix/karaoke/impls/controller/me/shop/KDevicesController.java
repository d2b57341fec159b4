/*
 * Fetches the shop's device list from the mall business when init runs and hands the list, or the
 * data error, to the listener. The listener is read when the answer comes, not when init is
 * called. release clears it, so a later answer is ignored.
 */
package com.ralnenix.karaoke.impls.controller.me.shop;

import com.ralnenix.karaoke.data.BusinessFactory;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.mall.IShopDeviceResult;
import com.ralnenix.karaoke.interfaces.controller.me.shop.IKDevicesFragmentController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;

/**
 * Controller for the shop's list of K-song devices: init loads the list from the mall business.
 */
public class KDevicesController implements IKDevicesFragmentController {
    private IKDevicesFragmentListener listener;

    public void setListener(IKDevicesFragmentListener listener) {
        this.listener = listener;
    }

    @Override
    public void init() {
        BusinessFactory.getInstance().getMallBusiness().getShopDeviceList(new IBusinessListener<IShopDeviceResult>() {
            @Override
            public void onLoadComplete(IShopDeviceResult result, Object extra) {
                // The listener is null after release, so the reply then has no receiver and is
                // discarded.
                if (listener != null) {
                    listener.onDevicesLoaded(result.getDeviceList());
                }
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object extra) {
                if (listener != null) {
                    listener.onDataError(error);
                }
            }

            // No loading state is shown for this request.
            @Override
            public void onLoading(Object o) {

            }
        }, null);
    }

    @Override
    public void release() {
        listener = null;
    }
}
