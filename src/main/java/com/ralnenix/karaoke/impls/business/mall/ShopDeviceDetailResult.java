/*
 * Holds the detail of one mall device: parseJson runs the base parse, then builds a
 * ShopDeviceDetailModel from the same whole response object rather than from a nested key;
 * getDeviceDetail returns null until parseJson has run.
 */
package com.ralnenix.karaoke.impls.business.mall;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.model.ShopDeviceDetailModel;
import com.ralnenix.karaoke.interfaces.business.mall.IShopDeviceDetailResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IShopDeviceDetailModel;

public class ShopDeviceDetailResult extends BaseBusinessResult implements IShopDeviceDetailResult {

    private IShopDeviceDetailModel detailModel;

    public ShopDeviceDetailResult() {
    }

    @Override
    public IShopDeviceDetailModel getDeviceDetail() {
        return detailModel;
    }

    @Override
    public void parseJson(IJson json) {
        super.parseJson(json);
        detailModel = new ShopDeviceDetailModel();
        detailModel.parseJson(json);
    }
}
