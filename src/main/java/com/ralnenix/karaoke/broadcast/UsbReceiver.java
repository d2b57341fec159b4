/*
 * Handles the broadcast sent after a USB permission request. For the one custom permission action
 * it reads the device and the grant flag from the intent and logs the outcome; other actions are
 * ignored.
 */
package com.ralnenix.karaoke.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.ralnenix.log.Logger;

public class UsbReceiver  extends BroadcastReceiver {
    String tag="UsbReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.android.example.USB_PERMISSION".equals(action)) {
            synchronized (this) {
                UsbDevice accessory = intent.getParcelableExtra(UsbManager
                        .EXTRA_DEVICE);
                // A missing grant flag counts as denied. A granted result with no device logs
                // nothing, while a denial is logged even when the device is null.
                if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                    if (accessory != null) {
                        Logger.log(tag,"permission  for device " + accessory);
                    }
                } else {
                    Logger.log(tag,"permission denied for device " + accessory);
                }
            }
        }
    }
}
