/*
 * Runs an Alipay charge in two steps. First, requestPayInfo asks the community business layer for
 * a pay request. On result code 1, startPay Base64-decodes the returned pay URL into order info
 * and hands it to the Alipay SDK's PayTask on a new thread. PayTask's result string comes back to
 * the handler as a message with what 1; the handler parses it with PayResult and reports success
 * or failure to the PayCallback. The single shared instance keeps whichever context and callback
 * were passed last, so results go to the most recent caller.
 */
package com.ralnenix.karaoke.phone.me.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.community.IGetPayRequestInfoResult;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.phone.business.BusinessProvider;
import com.ralnenix.karaoke.phone.me.account.AccountChargeActivity;

public class AlipayHelper {


    /**
     * Shared instance; the constructor is public as well, so separate instances can also be built
     * with their own context and callback.
     */
    private static AlipayHelper instance;
    private Context context;
    private PayDialogHelper.PayCallback callback;

    public AlipayHelper(Context ctx, PayDialogHelper.PayCallback callback) {
        context = ctx;
        this.callback = callback;
    }

    public static AlipayHelper getInstance(Context ctx, PayDialogHelper.PayCallback callback) {
        if(instance == null) {
            synchronized (AlipayHelper.class) {
                if(instance == null) {
                    instance = new AlipayHelper(ctx, callback);
                }
            }
        }
        // These run on every call, not just the first, so the shared instance always reports to
        // the latest context and callback and an earlier caller's callback is dropped.
        instance.context = ctx;
        instance.callback = callback;
        return instance;
    }

    public void requestPayInfo(int priceIndex) {
        // The priceIndex is passed through unchanged, with a fixed second argument of 1.
        BusinessProvider.getCommunityBusiness().getPayRequestInfo(priceIndex, 1, new IBusinessListener<IGetPayRequestInfoResult>() {
            @Override
            public void onLoading(Object o) {
            }

            @Override
            public void onLoadComplete(IGetPayRequestInfoResult result, Object o) {
                int resultCode = result.getResult();
                String payInfo = result.getPayUrl();
                Log.i("打印支付宝订单requestInfo", payInfo);
                // Only result code 1 proceeds to payment; any other code reports pay_fail without
                // starting the SDK.
                if(resultCode == 1) {
                    startPay(payInfo);
                } else {
                    callback.onError(ResourceUtil.getString(R.string.pay_fail));
                }
            }

            @Override
            public void onLoadFailed(IDataSourceError iDataSourceError, Object o) {
                Log.i("支付宝支付失败", iDataSourceError.toString());
                Log.i("支付宝支付失败", iDataSourceError.toString());
                // A data-source failure ends with the same pay_fail message as a rejected request.
                callback.onError(ResourceUtil.getString(R.string.pay_fail));
            }
        }, null);
    }

    /**
     * Built with the no-argument Handler constructor when the helper is constructed, so messages
     * are handled on the looper of the thread that built it, not on the pay thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Code 1 is the only one posted, by the pay runnables below, and msg.obj carries
                // the raw SDK result string.
                case 1: {
                    PayResult result = new PayResult((String) msg.obj);
                    result.parse();

                    String status = result.getResultStatus();
                    if (TextUtils.equals(status, "9000")) {// 支付成功
                        callback.onSuccess();
                    } else {

                        // Status 8000 is not treated as success: the user gets the
                        // payment_confirmation message through onError instead.
                        if (TextUtils.equals(status, "8000")) {// 可能支付成功
                            callback.onError(ResourceUtil.getString(R.string.payment_confirmation));
                        } else {
                            callback.onError(ResourceUtil.getString(R.string.pay_fail));
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        };
    };


    /**
     * The server's pay URL is Base64 text, and decoding it yields the order string for the SDK.
     * The context must be an AccountChargeActivity, because otherwise the cast fails and the catch
     * turns that into pay_fail.
     */
    public void startPay(String result) {
        try {
            String orderInfo = new String(Base64Decoder.decode(result));
            Log.i("打印当单信息", orderInfo);
            String allOrderInfo = orderInfo;
            AccountChargeActivity activity = (AccountChargeActivity) context;
            // PayTask.pay blocks until the Alipay flow ends, so it runs on its own thread and
            // posts its result to the handler instead of returning it.
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    PayTask alipay = new PayTask(activity);
                    // 调用支付接口
                    String result = alipay.pay(allOrderInfo, true);

                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = result;
                    handler.sendMessage(msg);
                }
            };

            Thread payThread = new Thread(payRunnable);
            payThread.start();
        } catch(Exception e) {
            Log.i("支付宝支付出现异常 == ", String.valueOf(e));
            callback.onError(ResourceUtil.getString(R.string.pay_fail));
        }
    }

    /**
     * Same flow as startPay, but it takes order info that is already decoded and an explicit
     * Activity, skipping both the Base64 step and the AccountChargeActivity cast.
     */
    public void startPayDirect(String result, Activity activity) {
        try {
            String orderInfo = result;
            Log.i("打印当单信息", orderInfo);

            String allOrderInfo = orderInfo;
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    PayTask alipay = new PayTask(activity);
                    // 调用支付接口
                    String result = alipay.pay(allOrderInfo, true);

                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = result;
                    handler.sendMessage(msg);
                }
            };

            Thread payThread = new Thread(payRunnable);
            payThread.start();
        } catch(Exception e) {
            Log.i("支付宝支付出现异常 == ", String.valueOf(e));
            callback.onError(ResourceUtil.getString(R.string.pay_fail));
        }
    }

}
