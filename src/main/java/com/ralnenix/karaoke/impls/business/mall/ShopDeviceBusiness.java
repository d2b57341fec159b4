/*
 * Fetches mall device data, either the full device list or the details of one device. Each request
 * method first calls prepare, which binds the host and listener and records the request type, then
 * calls load with an action path and its parameters. onLoadComplete later reads that recorded type
 * to choose ShopDeviceListResult or ShopDeviceDetailResult, has it parse the response, and passes
 * it to post. requestType is one shared field, so the most recent request decides how an arriving
 * response is parsed.
 */
package com.ralnenix.karaoke.impls.business.mall;

import android.content.Context;

import com.ralnenix.karaoke.impls.business.base.BaseBusiness;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.mall.IMallBusiness;
import com.ralnenix.karaoke.interfaces.business.mall.IShopDeviceDetailResult;
import com.ralnenix.karaoke.interfaces.business.mall.IShopDeviceResult;
import com.ralnenix.karaoke.interfaces.json.IJson;

/**
 * 商城--设备业务
 */
public class ShopDeviceBusiness extends BaseBusiness implements IMallBusiness {

    RequestType requestType;

    public ShopDeviceBusiness(Context context) {
        super(context);
    }

    /**
     * Binds host and listener through initBusiness and stores the type before load is called, so
     * the type is already set when the response is parsed.
     */
    private void prepare(Object hostObj, IBusinessListener<?> l, RequestType requestType) {
        super.initBusiness(hostObj,l);
        this.requestType = requestType;
    }

    @Override
    public void getShopDeviceDetail(int deviceId, IBusinessListener<IShopDeviceDetailResult> l, Object hostObj) {
        prepare(hostObj, l, RequestType.getDevicesinfo);
        RequestParams p = new RequestParams();
        p.put("id", deviceId);
        load("/tian/gift/getDevicesinfo.action", p);
    }

    @Override
    public void getShopDeviceList(IBusinessListener<IShopDeviceResult> l, Object hostObj) {
        prepare(hostObj, l, RequestType.getDevicesList);
        RequestParams p = new RequestParams();
        load("/tian/gift/getDevicesList.action", p);
    }

    @Override
    protected void onLoadComplete(IJson json) {
        IBaseBusinessResult result = null;
        // If requestType matches neither value, as before any request, result stays null and post
        // receives null.
        if (requestType == RequestType.getDevicesList) {
            result = new ShopDeviceListResult();
            result.parseJson(json);
        } // getDevicesinfo
        else if (requestType == RequestType.getDevicesinfo) {
            result = new ShopDeviceDetailResult();
            result.parseJson(json);
        }
        post(result);
    }

    public enum RequestType {
        getDevicesList,
        getDevicesinfo,
    }

}
