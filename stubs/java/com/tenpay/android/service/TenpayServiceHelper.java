package com.tenpay.android.service;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import java.util.Map;

/**
 * Stand-in for the Tenpay (Caifutong) pay client TenpayServiceHelper, a billing service that can't be had here. Its
 * pay service counts as not installed and an install is cancelled at once, so every order ends
 * unpaid. Only a test's own {@link #setPaid} call makes the service present and the order paid.
 */
public class TenpayServiceHelper {

    private static volatile boolean paid;

    public TenpayServiceHelper(Context context) {
    }

    /** For tests only: whether the service is present and the following orders end paid. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    /** Whether the Tenpay service is installed. */
    public boolean isTenpayServiceInstalled() {
        return paid;
    }

    public void installTenpayService(DialogInterface.OnCancelListener listener) {
        if (listener != null) {
            listener.onCancel(null);
        }
    }

    /** Pays with the given order parameters; the JSON answer goes to the handler as message what. */
    public void pay(Map<String, String> params, Handler handler, int what) {
        String result = paid ? "{\"statusCode\":\"0\",\"result\":\"pay_result%3D0\"}"
                : "{\"statusCode\":\"66200003\",\"result\":\"pay_result%3D1\"}";
        handler.sendMessage(Message.obtain(handler, what, result));
    }
}
