/*
 * Bridges SMSSDK verification-code events to an Android Handler held in a static field.
 * setParameter stores the handler and then registers an event handler. Its afterEvent forwards
 * only EVENT_GET_VERIFICATION_CODE results as a Message, with the event in arg1, the result in
 * arg2 and the payload in obj. sendSMS starts a request and unregisterHandler removes the
 * registrations.
 */
package com.ralnenix.common.zdyView;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

public class SMSController {
    /**
     * Must be set before a verification-code event arrives; setParameter assigns it before
     * registering.
     */
    public static Handler mHandler;
    private static volatile SMSController instance = null;
    private Context mContext;

    public SMSController(Context context) {

    }

    /**
     * Double-checked lazy creation on the volatile field; the constructor ignores its context.
     */
    public static SMSController getInstance(Context context) {
        if (instance == null) {
            synchronized (SMSController.class) {
                if (instance == null) {
                    instance = new SMSController(context);
                }
            }
        }
        return instance;
    }

    public static void initSDK() {
        try {
            SMSSDK.registerEventHandler(new EventHandler() {

                public void afterEvent(int event, int result, Object data) {
                    if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                        Message msg = new Message();
                        msg.arg1 = event;
                        msg.arg2 = result;
                        msg.obj = data;
                        SMSController.mHandler.sendMessage(msg);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void sendSMS(String prefix, String number) {
        String counPrefix = prefix;
        // A null or empty prefix defaults to 86; otherwise "+" signs are removed and whitespace
        // trimmed, so "+ 44" becomes "44".
        if (TextUtils.isEmpty(prefix))
            counPrefix = "86";
        else
            counPrefix = counPrefix.replace("+", "").trim();

        SMSSDK.getVerificationCode(counPrefix, number);
    }


    public static void setParameter(Handler handler) {

        mHandler = handler;

        // Each call registers a new event handler instance.
        initSDK();
    }


    public static void unregisterHandler() {
        SMSSDK.unregisterAllEventHandler();
    }


}
