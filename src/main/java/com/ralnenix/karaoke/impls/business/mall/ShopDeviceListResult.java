/*
 * Holds the mall device list: parseJson runs the base parse, then turns each element of the
 * response's "list" array into a ShopDeviceModel and appends it to devices. The list is created
 * with the object, so getDeviceList gives an empty list before parsing, and a second parse appends
 * to it.
 */
package com.ralnenix.karaoke.impls.business.mall;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.model.ShopDeviceModel;
import com.ralnenix.karaoke.interfaces.business.mall.IShopDeviceResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IShopDeviceModel;

import java.util.ArrayList;

public class ShopDeviceListResult extends BaseBusinessResult implements IShopDeviceResult {

    ArrayList<IShopDeviceModel> devices =new ArrayList<IShopDeviceModel>();

    public ShopDeviceListResult() {

    }

    @Override
    public ArrayList<IShopDeviceModel> getDeviceList() {
        return devices;
    }

    @Override
    public void parseJson(IJson json) {
        super.parseJson(json);
        for (IJson j : json.getJsonArray("list")) {
            IShopDeviceModel model = new ShopDeviceModel();
            model.parseJson(j);
            devices.add(model);
        }
    }
}
