/*
 * Starts a WeChat Pay charge. requestPayInfo asks the community business layer for a prepay order.
 * On result code 1, startWechatPay copies the returned partner, prepay, nonce, timestamp and sign
 * fields into a PayReq and sends it to the WeChat app. Context and callback are static fields set
 * through bind, so bind must be called before requestPayInfo; getInstance alone only reuses
 * whatever was bound last. Nothing in this class calls onSuccess; it reports only failures.
 */
package com.ralnenix.karaoke.phone.me.pay;

import android.content.Context;
import android.util.Log;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.community.IGetWeChatPayRequestInfoResult;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.phone.business.BusinessProvider;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WechatPayHelper {

    private static WechatPayHelper instance;
    /**
     * Static, so the constructor, bind and every instance share the same context and callback.
     */
    private static Context context;
    private static PayDialogHelper.PayCallback callback;
    /**
     * Holds the order id from the last prepay result handed to startWechatPay.
     */
    private String orderId;

    public WechatPayHelper(Context ctx, PayDialogHelper.PayCallback callback) {
        context = ctx;
        this.callback = callback;
    }

    public static WechatPayHelper getInstance() {
        if(instance == null) {
            synchronized (WechatPayHelper.class) {
                if(instance == null) {
                    instance = new WechatPayHelper(context, callback);
                }
            }
        }
        return instance;
    }

    private void startWechatPay(IGetWeChatPayRequestInfoResult result) {

        try {
            orderId = result.getOrderId();
            com.tencent.mm.opensdk.modelpay.PayReq req = new com.tencent.mm.opensdk.modelpay.PayReq();
            IWXAPI msgApi = WXAPIFactory.createWXAPI(context, null);
            msgApi.registerApp("YOUR_WECHAT_APP_ID");
            req.appId = "YOUR_WECHAT_APP_ID";
            req.partnerId		= result.getPartnerId();
            req.prepayId		= result.getPrepayId();
            // The package value is fixed here, while sendPayRequest takes it from the caller.
            req.packageValue	= "Sign=WXPay";
            req.nonceStr		= result.getNonceStr();
            req.timeStamp	= result.getTimeStamp();

            req.sign			= result.getSign();

            // sendReq only hands the request to the WeChat app; the payment outcome does not come
            // back through this method.
            msgApi.sendReq(req);
        } catch(Exception e) {
            Log.i("微信支付出现异常 == ", String.valueOf(e.getMessage()));
            e.printStackTrace();
            callback.onError(ResourceUtil.getString(R.string.pay_fail));
        }

    }

    public WechatPayHelper bind(Context activity, PayDialogHelper.PayCallback callback) {
        this.context = activity;
        this.callback = callback;
        return this;
    }

    public void requestPayInfo(int amount) {

        Log.e("WECHAT fetchOrderForm", "YOUR_WECHAT_APP_ID");
        // The amount is sent as text without scaling, unlike the Tenpay helper, with 0 as the
        // second argument.
        BusinessProvider.getCommunityBusiness().getWeChatPayRequest(amount + "", 0, "YOUR_WECHAT_APP_ID", new IBusinessListener<IGetWeChatPayRequestInfoResult>() {
            @Override
            public void onLoading(Object o) {
            }

            @Override
            public void onLoadComplete(IGetWeChatPayRequestInfoResult result, Object o) {

                int resultCode = result.getResult();
                if (resultCode == 1) {
                    startWechatPay(result);
                } else {
                    callback.onError(ResourceUtil.getString(R.string.pay_fail));
                }
            }

            @Override
            public void onLoadFailed(IDataSourceError iDataSourceError, Object o) {
                callback.onError(ResourceUtil.getString(R.string.pay_fail));
            }
        }, null);
    }

    /**
     * Builds and sends the same kind of PayReq as startWechatPay, but from fields supplied
     * directly, with no server request and no error handling.
     */
    public void sendPayRequest(String nonceStr, String partnerId, String prepayId, String sign, String timeStamp, String packageString) {

        com.tencent.mm.opensdk.modelpay.PayReq req = new com.tencent.mm.opensdk.modelpay.PayReq();
        IWXAPI msgApi = WXAPIFactory.createWXAPI(context, null);
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        req.appId = "YOUR_WECHAT_APP_ID";
        req.partnerId		= partnerId;
        req.prepayId		= prepayId;
        req.packageValue	= packageString;
        req.nonceStr		= nonceStr;
        req.timeStamp	= timeStamp;

        req.sign			= sign;

        msgApi.sendReq(req);
    }
}
