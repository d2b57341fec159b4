/*
 * Receives the push SDK's broadcasts. Every broadcast first starts NotificationService, then the
 * action code picks the branch: delivered messages are acknowledged to the SDK and their payload
 * is logged, and a received client id is logged.
 */
package com.ralnenix.karaoke.phone.notification.push.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralnenix.karaoke.phone.notification.NotificationService;
import com.ralnenix.log.Logger;
import com.igexin.sdk.PushManager;

public class GTPushReceiver extends BroadcastReceiver {

    /**
     * Shared by all receiver instances because it is static; each received payload is appended
     * followed by a newline.
     */
    public static StringBuilder payloadLog = new StringBuilder();

    private void startNotificationService(Context context) {
        Logger.info("startnotifecation","startnotifecation");
        Intent intent = new Intent(context, NotificationService.class);
        context.startService(intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        Logger.info("GetuiSdkDemo", "onReceive() action=" + bundle.getInt("action"));
        // Runs before the switch, so the service is started for every action, including the ones
        // the switch ignores.
        startNotificationService(context);
        switch (bundle.getInt("action")) {
            // 收到消息数据
            case 10001:
                byte[] payload = bundle.getByteArray("payload");
                String taskid = bundle.getString("taskid");
                String messageid = bundle.getString("messageid");

                // 第三方回执调用接口
                PushManager.getInstance().sendFeedbackMessage(context,taskid,messageid,90001);
                if (payload != null) {
                    // Decodes the bytes with the platform default charset.
                    String data = new String(payload);
                    Logger.info("GetuiSdkDemo", "receiver payload : " + data);
                    payloadLog.append(data);
                    payloadLog.append("\n");
                }
                break;
            // 收到clientid
            case 10002:
                Logger.info("clientid", "clientid|"+ bundle.getString("clientid"));
                break;
            default:
                break;
        }
    }
}
