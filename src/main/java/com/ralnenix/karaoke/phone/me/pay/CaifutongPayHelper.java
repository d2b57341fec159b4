/*
 * Runs a Tenpay charge. requestPayInfo fetches a pay request for the amount while a loading dialog
 * shows. launchTenpay then reads token_id and bargainor_id from the returned data and calls the
 * Tenpay service, whose reply reaches handlePayResult through a Handler. The dialog field is
 * shared across these steps and set to null when a flow ends, so the next request builds a fresh
 * dialog with the current context. Each getInstance call rebinds the single instance to the latest
 * context and callback.
 */
package com.ralnenix.karaoke.phone.me.pay;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.dialog.LoadingDialog2;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.community.IGetCaifutongPayRequestInfoResult;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.phone.business.BusinessProvider;
import com.tenpay.android.service.TenpayServiceHelper;

import java.net.URLDecoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CaifutongPayHelper {

    private static CaifutongPayHelper instance;
    private Context context;
    private PayDialogHelper.PayCallback callback;
    private LoadingDialog2 dialog;

    public CaifutongPayHelper(Context ctx, PayDialogHelper.PayCallback callback) {
        this.context = ctx;
        this.callback = callback;
    }

    public static CaifutongPayHelper getInstance(Context ctx, PayDialogHelper.PayCallback callback) {
        if(instance == null) {
            synchronized (CaifutongPayHelper.class) {
                if(instance == null) {
                    instance = new CaifutongPayHelper(ctx, callback);
                }
            }
        }
        instance.context = ctx;
        instance.callback = callback;
        return instance;
    }

    /**
     * One dialog is reused; if it is already showing, it is dismissed before being shown again.
     */
    private void showDialog() {
        if(dialog == null) {
            dialog = new LoadingDialog2(context);
        }
        if(dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog.show();
    }

    private void notifyError(String error) {
        if(callback != null) {
            callback.onError(error);
        }
    }

    public void requestPayInfo(int amount) {
        // The amount is multiplied by 100 before being sent as text, so 5 becomes "500".
        BusinessProvider.getCommunityBusiness().getCaifutongPayRequest(amount * 100 + "", 1, new IBusinessListener<IGetCaifutongPayRequestInfoResult>() {
            @Override
            public void onLoading(Object o) {
                showDialog();
            }

            @Override
            public void onLoadComplete(IGetCaifutongPayRequestInfoResult result, Object o) {
                dialog.dismiss();
                int resultCode = result.getResult();
                // Only result code 1 continues to Tenpay; other codes report server_error through
                // notifyError.
                if(resultCode == 1) {
                    String payInfo = result.getPayUrl();
                    Log.i("财付通请求requestinfo成功", payInfo);
                    launchTenpay(payInfo);
                }
                else {
                    notifyError(ResourceUtil.getString(R.string.server_error));
                }
            }

            @Override
            public void onLoadFailed(IDataSourceError iDataSourceError, Object o) {
                if(dialog != null) {
                    dialog.dismiss();
                }
                notifyError(ResourceUtil.getString(R.string.server_error));
            }
        }, null);
    }

    protected void launchTenpay(String result) {
        RequestParams params = new RequestParams(result);
        TenpayServiceHelper tenpay = new TenpayServiceHelper(context);
        // When the Tenpay service app is missing, the user is offered its install instead of
        // paying. Cancelling that prompt reports cancel_payment, and no pay call is made.
        if(!tenpay.isTenpayServiceInstalled()) {
            tenpay.installTenpayService(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface paramDialogInterface) {
                    notifyError(ResourceUtil.getString(R.string.cancel_payment));
                }
            });
            dialog = null;
            return;
        }
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("token_id", params.getString("token_id"));
        paramsMap.put("bargainor_id", params.getString("bargainor_id"));
        // The 100 passed as the last argument is the message code the service posts back, which is
        // why handleMessage checks for 100.
        tenpay.pay(paramsMap, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 100) {
                    handlePayResult((String) msg.obj);
                }
            }
        }, 100);
    }

    /**
     * Success needs both statusCode "0" and a pay_result of "0" inside the URL-encoded result
     * field. Any other case, including a JSON parse failure that leaves errorCode null, reports
     * weixin_to_pay through notifyError.
     */
    public void handlePayResult(String result) {
        String errorCode = null, errorMsg = null;
        try {
            JSONObject e = new JSONObject(result);
            errorCode = e.getString("statusCode");
            errorMsg = e.getString("result");
            if (errorMsg == null) {
                errorMsg = null;
            } else {
                // "result" is a URL-encoded query string; pick out the pay_result value
                errorMsg = URLDecoder.decode(errorMsg);
                // For example, a decoded "pay_result=0&x=1" splits into pairs and errorMsg becomes
                // "0". If no pair is named pay_result, errorMsg stays null and the payment counts
                // as failed.
                String[] values = errorMsg.split("&");
                errorMsg = null;
                for (int i = 0; i < values.length; ++i) {
                    String[] query = values[i].split("=");
                    if ("pay_result".equals(query[0])) {
                        errorMsg = values[i].split("=")[1];
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if ("0".equals(errorCode) && "0".equals(errorMsg)) {
            if(callback != null) {
                callback.onSuccess();
            }
        } else {
            notifyError(ResourceUtil.getString(R.string.weixin_to_pay));
        }
        // Clearing the dialog after each result makes the next showDialog create a new one for the
        // current context.
        dialog = null;
    }
}
