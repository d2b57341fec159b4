package com.ralnenix.karaoke.phone.notification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.igexin.sdk.PushManager;
import com.ralnenix.kalaok.AppDriver;
import com.ralnenix.kalaok.AppTestBase;
import com.ralnenix.kalaok.FreshAppTestRunner;
import com.ralnenix.kalaok.StartApplication;
import com.ralnenix.karaoke.phone.notification.push.impl.GTPushReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

import java.util.Collections;
import java.util.List;

/** The push channel: the app starts its push client on the phones it runs it on, and the client's broadcasts reach its receiver. */
@RunWith(FreshAppTestRunner.class)
@Config(application = PushTest.ZtePhone.class)
public class PushTest extends AppTestBase {

    /** The app on a ZTE phone, one of those where the app starts its push client at its start. */
    public static class ZtePhone extends StartApplication {
        @Override
        public void onCreate() {
            ShadowBuild.setModel("ZTE A2017");
            super.onCreate();
        }
    }

    @Test
    public void aPushedPayloadReachesThePushReceiverWhichStartsTheMessageServiceAndSendsItsReceipt() {
        PushManager push = PushManager.getInstance();
        boolean[] sent = {false};
        AppDriver.waitFor(() -> sent[0] || (sent[0] = push.deliver("task1", "msg1", "{\"text\":\"new duet mode\"}".getBytes())), "the push client started");
        AppDriver.settle();
        assertEquals("{\"text\":\"new duet mode\"}\n", GTPushReceiver.payloadLog.toString());
        assertEquals(Collections.singletonList("task1/msg1/90001"), push.feedback);
        List<Intent> started = shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices();
        assertEquals(NotificationService.class.getName(), started.get(started.size() - 1).getComponent().getClassName());
    }
}
