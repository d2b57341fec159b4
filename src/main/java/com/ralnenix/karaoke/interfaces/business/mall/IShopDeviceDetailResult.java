/*
 * Result of the single shop device detail request, exposing the device detail model on top of the
 * base result.
 */
package com.ralnenix.karaoke.interfaces.business.mall;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.model.IShopDeviceDetailModel;

public interface IShopDeviceDetailResult extends IBaseBusinessResult {
    IShopDeviceDetailModel getDeviceDetail();
}
