package com.ralnenix.karaoke.phone.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.EditText;

import com.ralnenix.kalaok.AppDriver;
import com.ralnenix.kalaok.StartApplication;
import com.ralnenix.kalaok.wxapi.WXPayEntryActivity;
import com.ralnenix.karaoke.phone.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * "My account" and recharge from the me tab, in a class of its own so that it starts with the
 * app's singletons fresh: the balance the server holds, each pay stand-in ending unpaid, and a
 * recharge the server marks paid raising the balance.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApplication.class, qualifiers = "w360dp-h640dp-xxhdpi")
public class MyAccountJobsTest {
    private AppDriver app;

    @Before
    public void startServer() throws Exception {
        app = new AppDriver();
    }

    @After
    public void stopServer() {
        app.stop();
    }

    /** Fills the card page and submits it; the stand-in server takes the card for checking. */
    private static void payByCard(Activity charge) {
        AppDriver.click(charge, "6.00");
        ShopJobsTest.clickInDialog("充值卡支付");
        Activity card = AppDriver.next(charge);
        List<View> inputs = ShopJobsTest.views(card.getWindow().getDecorView(), EditText.class);
        ((EditText) inputs.get(0)).setText("1234567890");
        ((EditText) inputs.get(1)).setText("0987654321");
        AppDriver.click(card, "请选择卡类型>");
        ShopJobsTest.clickInDialog("移动");
        AppDriver.click(card, "购买");
    }

    @Test
    public void myAccountShowsTheBalanceAndOnlyARechargeTheServerMarksPaidRaisesIt() {
        MainActivity main = app.start();
        app.logIn("alice", "alice123");
        Activity account = ShopJobsTest.openMeRow(main, 9, "我的账户");
        AppDriver.waitForText(account, "500");
        AppDriver.click(account, "充值");
        Activity charge = AppDriver.next(account);
        AppDriver.waitForText(charge, "6.00");

        AppDriver.click(charge, "6.00");
        ShopJobsTest.clickInDialog("支付宝");
        ShopJobsTest.waitForToast("支付失败");

        AppDriver.click(charge, "6.00");
        ShopJobsTest.clickInDialog("微信支付");
        ShopJobsTest.waitForToast("需要安装微信才能使用");
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        AppDriver.click(charge, "6.00");
        ShopJobsTest.clickInDialog("微信支付");
        Activity answer = AppDriver.next(charge);
        assertTrue(answer instanceof WXPayEntryActivity);
        assertTrue(answer.isFinishing());

        payByCard(charge);
        ShopJobsTest.waitForToast("支付遇到问题，请联系客服");
        assertFalse(ShopJobsTest.toasts().contains("支付成功"));
        assertEquals(3, app.server.store.orders.size());
        assertEquals(500, app.server.store.findAccount("alice").coin);

        payByCard(charge);
        String order = (String) app.server.store.orders.keySet().toArray()[3];
        assertTrue(app.server.store.markPaid(order));
        ShopJobsTest.waitForToast("支付成功");
        AppDriver.waitForText(ShopJobsTest.openMeRow(main, 9, "我的账户"), "560");
    }

}
