package com.ralnenix.karaoke.phone.me.pay;

import android.content.Context;
import android.util.Log;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.community.IGetWeChatPayRequestInfoResult;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.phone.business.BusinessProvider;
import com.tencent.a.a.f.d;
import com.tencent.a.a.f.g;

public class WechatPayHelper {

    private static WechatPayHelper instance;
    private static Context context;
    private static PayDialogHelper.PayCallback callback;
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
            com.tencent.a.a.e.b_2 req = new com.tencent.a.a.e.b_2();
            d msgApi = g.a(context, null);
            msgApi.a("YOUR_WECHAT_APP_ID");
            req.c_3 = "YOUR_WECHAT_APP_ID";
            req.d		= result.getPartnerId();
            req.e		= result.getPrepayId();
            req.h	= "Sign=WXPay";
            req.f		= result.getNonceStr();
            req.g	= result.getTimeStamp();

            req.i			= result.getSign();

            msgApi.a(req);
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

    public void sendPayRequest(String nonceStr, String partnerId, String prepayId, String sign, String timeStamp, String packageString) {

        com.tencent.a.a.e.b_2 req = new com.tencent.a.a.e.b_2();
        d msgApi = g.a(context, null);
        msgApi.a("YOUR_WECHAT_APP_ID");
        req.c_3 = "YOUR_WECHAT_APP_ID";
        req.d		= partnerId;
        req.e		= prepayId;
        req.h	= packageString;
        req.f		= nonceStr;
        req.g	= timeStamp;

        req.i			= sign;

        msgApi.a(req);
    }
}
