/*
 * Result of the shop device list request; the devices come back as a mutable ArrayList of device
 * models.
 */
package com.ralnenix.karaoke.interfaces.business.mall;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.model.IShopDeviceModel;

import java.util.ArrayList;

public interface IShopDeviceResult extends IBaseBusinessResult {
    ArrayList<IShopDeviceModel> getDeviceList();
}
