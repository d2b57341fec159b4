/*
 * Entry point for charging. pay(price, channelName) stores the amount and matches the channel name
 * against localized channel labels to pick a PayType. pay(PayType) then hands the amount and the
 * stored callback to the matching helper, or opens the ShenZhou purchase page. setCallback must
 * run before pay, because the callback is read at dispatch time.
 */
package com.ralnenix.karaoke.phone.me.pay;

import android.app.Activity;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class PayDialogHelper {

    public enum PayType {
        ZHI_FU_BAO,
        SHEN_ZHOU_FU,
        CAI_FU_TONG,
        WECHAT_PAY,
        NONE
    }

    public interface PayCallback {
        void onSuccess();

        void onError(String error);
    }

    private Activity activity;
    private int amount;
    private PayCallback callback;

    private static PayDialogHelper instance;
    public PayDialogHelper(Activity activity) {
        this.activity = activity;
    }

    public static PayDialogHelper getInstance(Activity activity) {
        if(instance == null) {
            synchronized (PayDialogHelper.class) {
                if(instance == null) {
                    instance = new PayDialogHelper(activity);
                }
            }
        }
        // The activity is replaced on every call, so helpers are started with the most recent
        // caller's activity.
        instance.activity = activity;
        return instance;
    }

    public void pay(int price, String channelName) {
        this.amount = price;
        // Alipay is the default, so a channel name that matches no label still pays through
        // Alipay.
        PayType type = PayType.ZHI_FU_BAO;
        if(channelName.equalsIgnoreCase(ResourceUtil.getString(R.string.aipay))) {
            type = PayType.ZHI_FU_BAO;
        }
        else if (channelName.equalsIgnoreCase(ResourceUtil.getString(R.string.weixin_pay))){

            // WeChat is chosen only if its app is installed; otherwise the error goes straight to
            // the callback and nothing is dispatched.
            if (isWeChatAvailable()){
                type = PayType.WECHAT_PAY;
            }else{
                callback.onError(ResourceUtil.getString(cn.sharesdk.R.string.ssdk_wechat_client_inavailable));
                return;
            }


        }else if (channelName.equalsIgnoreCase(ResourceUtil.getString(R.string.money_paid_through))) {
            type = PayType.CAI_FU_TONG;
        }
        else if(channelName.equalsIgnoreCase(ResourceUtil.getString(R.string.szf_title))) {
            type = PayType.SHEN_ZHOU_FU;
        }

        pay(type);
    }

    public void setCallback(PayCallback callback) {
        this.callback = callback;
    }

    /**
     * Uses the amount stored by the last pay(price, channelName) call; NONE matches no branch and
     * does nothing.
     */
    public void pay(PayType type) {
        if (type == PayType.ZHI_FU_BAO) {
            // For Alipay, the stored amount is passed as its priceIndex argument.
            AlipayHelper.getInstance(activity, callback).requestPayInfo(amount);
        } else if (type == PayType.SHEN_ZHOU_FU) {
            new ActivityPageSwitcher(activity).openShenZhouBuy(amount);
        } else if (type == PayType.CAI_FU_TONG) {
            CaifutongPayHelper.getInstance(activity, callback).requestPayInfo(amount);
        } else if (type == PayType.WECHAT_PAY){
            WechatPayHelper.getInstance().bind(activity, callback).requestPayInfo(amount);
        }
    }


    boolean isWeChatAvailable() {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, null);
        // 判断手机上是否安装微信
        return api.isWXAppInstalled();
    }
}
