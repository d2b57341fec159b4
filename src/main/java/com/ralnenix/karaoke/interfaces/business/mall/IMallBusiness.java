/*
 * Declares the mall requests for shop devices: a detail lookup by int device id and a full list.
 * Each takes a listener typed to its result and an Object tag.
 */
package com.ralnenix.karaoke.interfaces.business.mall;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusiness;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;

public interface IMallBusiness extends IBaseBusiness {
    void getShopDeviceDetail(int deviceId,IBusinessListener<IShopDeviceDetailResult> lis,Object tag);

    void getShopDeviceList(IBusinessListener<IShopDeviceResult> lis,Object tag);
}
