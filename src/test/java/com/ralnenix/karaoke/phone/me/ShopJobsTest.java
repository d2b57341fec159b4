package com.ralnenix.karaoke.phone.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnenix.kalaok.AppDriver;
import com.ralnenix.kalaok.AppTestBase;
import com.ralnenix.kalaok.FreshAppTestRunner;
import com.ralnenix.kalaok.R;
import com.ralnenix.kalaok.StartApplication;
import com.ralnenix.kalaok.wxapi.WXPayEntryActivity;
import com.ralnenix.karaoke.impls.model.EmojiInfo;
import com.ralnenix.karaoke.phone.MainActivity;
import com.ralnenix.karaoke.phone.comment.StickerPagerAdapter;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import stubs.server.Store;

/**
 * The money, shop and sharing jobs from the app's start against the stand-in server: "My account"
 * and its recharges through each pay stand-in, the gift and emoji shops with the comment panel and
 * the transaction history, and a work shared to WeChat. A phone-sized screen, as the app's layouts
 * are made for one.
 */
@RunWith(FreshAppTestRunner.class)
@Config(application = StartApplication.class, qualifiers = "w360dp-h640dp-xxhdpi")
public class ShopJobsTest extends AppTestBase {

    /** The me tab's row, scrolled into view and clicked, and the screen it opens. */
    static Activity openMeRow(MainActivity main, int row, String title) {
        main.switchTab(4);
        AppDriver.settle();
        List<View> lists = views(main.getWindow().getDecorView(), RecyclerView.class);
        for (View list : lists) {
            if (list.isShown()) ((RecyclerView) list).scrollToPosition(row);
        }
        AppDriver.settle();
        AppDriver.click(main, title);
        return AppDriver.next(main);
    }

    static List<View> views(View root, Class<?> type) {
        List<View> found = new ArrayList<>();
        if (type.isInstance(root)) found.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    /** The showing dialog, newest first, that shows the text, or null. */
    static View inDialog(String text) {
        List<android.app.Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            View found = dialogs.get(i).isShowing() ? AppDriver.find(dialogs.get(i).getWindow().getDecorView(), text) : null;
            if (found != null) return found;
        }
        return null;
    }

    /** Clicks the text in a showing dialog, once one shows it. */
    static void clickInDialog(String text) {
        AppDriver.waitFor(() -> inDialog(text) != null, "\"" + text + "\" in a dialog");
        View view = inDialog(text);
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
        AppDriver.settle();
    }

    /** The texts of the toasts shown so far. */
    static String toasts() {
        StringBuilder texts = new StringBuilder();
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            for (View v : views(toast.getView(), TextView.class)) texts.append(((TextView) v).getText()).append('\n');
        }
        return texts.toString();
    }

    static void waitForToast(String text) {
        AppDriver.waitFor(() -> toasts().contains(text), "the toast \"" + text + "\", after:\n" + toasts());
    }

    /** Fills the card page and submits it; the stand-in server takes the card for checking. */
    private static void payByCard(Activity charge) {
        AppDriver.click(charge, "6.00");
        clickInDialog("充值卡支付");
        Activity card = AppDriver.next(charge);
        List<View> inputs = views(card.getWindow().getDecorView(), EditText.class);
        ((EditText) inputs.get(0)).setText("1234567890");
        ((EditText) inputs.get(1)).setText("0987654321");
        AppDriver.click(card, "请选择卡类型>");
        clickInDialog("移动");
        AppDriver.click(card, "购买");
    }

    @Test
    public void myAccountShowsTheBalanceAndOnlyARechargeTheServerMarksPaidRaisesIt() {
        MainActivity main = app.start();
        app.logIn("alice", "alice123");
        Activity account = openMeRow(main, 9, "我的账户");
        AppDriver.waitForText(account, "500");
        AppDriver.click(account, "充值");
        Activity charge = AppDriver.next(account);
        AppDriver.waitForText(charge, "6.00");

        AppDriver.click(charge, "6.00");
        clickInDialog("支付宝");
        waitForToast("支付失败");

        AppDriver.click(charge, "6.00");
        clickInDialog("微信支付");
        waitForToast("需要安装微信才能使用");
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        AppDriver.click(charge, "6.00");
        clickInDialog("微信支付");
        Activity answer = AppDriver.next(charge);
        assertTrue(answer instanceof WXPayEntryActivity);
        assertTrue(answer.isFinishing());

        payByCard(charge);
        waitForToast("支付遇到问题，请联系客服");
        assertFalse(toasts().contains("支付成功"));
        assertEquals(3, app.server.store.orders.size());
        assertEquals(500, app.server.store.findAccount("alice").coin);

        payByCard(charge);
        String order = (String) app.server.store.orders.keySet().toArray()[3];
        assertTrue(app.server.store.markPaid(order));
        waitForToast("支付成功");
        AppDriver.waitForText(openMeRow(main, 9, "我的账户"), "560");
    }

    @Test
    public void giftsAndEmojiPacksAreBoughtFromCoinsShowInTheCommentPanelAndTheHistory() {
        MainActivity main = app.start();
        app.logIn("alice", "alice123");
        new ActivityPageSwitcher(main).openUserGiftShop();
        Activity shop = AppDriver.next(main);
        AppDriver.waitForText(shop, "Crown");
        AppDriver.click(shop, "Crown");
        // the buy sheet, once it has the gift's price
        AppDriver.waitFor(() -> inDialog("价格: 300") != null, "the gift's price");
        clickInDialog("一键购买");
        clickInDialog("购买");
        AppDriver.waitForText(shop, "200");
        clickInDialog("继续购买");
        AppDriver.click(shop, "Crown");
        clickInDialog("一键购买");
        clickInDialog("购买");
        AppDriver.waitFor(() -> inDialog("余额不足，请充值") != null, "the server's text");

        // the emoji shop, as the comment panel's add button opens it
        new ActivityPageSwitcher(main).hidePage();
        Activity emojis = AppDriver.next(main);
        AppDriver.waitForText(emojis, "Happy Notes");
        AppDriver.click(emojis, "Happy Notes");
        Activity pack = AppDriver.next(emojis);
        AppDriver.waitForText(pack, "Happy Notes");
        List<View> stickers = new ArrayList<>();
        for (View v : views(pack.getWindow().getDecorView(), ImageView.class)) {
            if (v.isClickable() && v.isShown()) stickers.add(v);
        }
        View sticker = stickers.get(stickers.size() - 2);
        sticker.performClick();
        AppDriver.settle();
        Activity preview = AppDriver.next(pack);
        AppDriver.waitForText(preview, "购买");
        // the buy button, under its label
        preview.findViewById(R.id.purchase).performClick();
        AppDriver.settle();
        clickInDialog("确定");
        AppDriver.waitForText(preview, "已购买");
        waitForToast("下载成功");
        assertEquals(100, app.server.store.findAccount("alice").coin);

        // the user's comment wall: its emoji panel has the pack's tab, which shows its stickers
        new ActivityPageSwitcher(main).showPageTriple(-1, 1001, 1);
        Activity wall = AppDriver.next(main);
        View tab = null;
        for (View v : views(wall.getWindow().getDecorView(), View.class)) {
            if (v.getTag() instanceof EmojiInfo
                    && ((EmojiInfo) v.getTag()).getId() == 1 && v.isClickable()) tab = v;
        }
        assertNotNull(tab);
        tab.performClick();
        AppDriver.settle();
        int panelStickers = 0;
        for (View v : views(wall.getWindow().getDecorView(), ViewPager.class)) {
            PagerAdapter pages = ((ViewPager) v).getAdapter();
            if (pages instanceof StickerPagerAdapter) {
                // the panel's first page of stickers, as the pager shows it
                panelStickers = ((GridView) pages.instantiateItem(v, 0)).getAdapter().getCount();
            }
        }
        assertEquals(2, panelStickers);

        // the purchases in the transaction history, as the app's own link opens it
        new ActivityPageSwitcher(main).openTransactionHistory("0");
        Activity history = AppDriver.next(main);
        AppDriver.waitForText(history, "Happy Notes");
        AppDriver.waitForText(history, "Crown");
    }

    @Test
    public void aWorkSharedToWeChatReachesTheShareListenerWithItsTitleAndLink() {
        MainActivity main = app.start();
        app.logIn("alice", "alice123");
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        main.switchTab(1);
        AppDriver.settle();
        AppDriver.click(main, "歌友圈");
        Activity circle = AppDriver.next(main);
        AppDriver.waitForText(circle, "分享");
        AppDriver.click(circle, "分享");
        clickInDialog("微信好友");
        waitForToast("分享成功");

        // the newest work of the circle: bob's duet
        Store.Work work = app.server.store.works.get(5002);
        String link = main.getString(R.string.host) + "/files/" + work.url;
        HashMap<String, Object> shared = ShareSDK.getPlatform(Wechat.NAME).getLastShare();
        assertEquals(work.name, shared.get("title"));
        assertEquals(link, shared.get("url"));
        // and the app reports the share with its link
        String reported = null;
        for (com.google.gson.JsonObject entry : app.server.store.clientLog) {
            if (entry.get("path").getAsString().endsWith("/upShare.action")) reported = entry.get("shareurl").getAsString();
        }
        assertEquals(link, reported);
    }
}
