package com.ralnenix.karaoke.phone.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.content.pm.PackageInfo;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnenix.kalaok.AppDriver;
import com.ralnenix.karaoke.phone.Screens;
import com.ralnenix.kalaok.AppTestBase;
import com.ralnenix.kalaok.FreshAppTestRunner;
import com.ralnenix.kalaok.R;
import com.ralnenix.kalaok.StartApplication;
import com.ralnenix.kalaok.Views;
import com.ralnenix.kalaok.wxapi.WXPayEntryActivity;
import com.ralnenix.karaoke.impls.model.EmojiInfo;
import com.ralnenix.karaoke.phone.MainActivity;
import com.ralnenix.karaoke.phone.comment.StickerPagerAdapter;
import com.ralnenix.karaoke.phone.community.UserMyGiftBoxActivity;
import com.ralnenix.karaoke.phone.me.account.AccountEmbodimentActivity;
import com.ralnenix.karaoke.phone.me.account.HareWareSailIncomeActivity;
import com.ralnenix.karaoke.phone.me.account.SinginTlkgWebActivity;
import com.ralnenix.karaoke.phone.me.account.WeChatUnbingActivity;
import com.ralnenix.karaoke.phone.me.account.WeChatbindingActivity;
import com.ralnenix.karaoke.phone.me.chat.ToViewParams;
import com.ralnenix.karaoke.phone.me.shop.ShopActivity_html5;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.EmojiDownloader;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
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
        AppDriver.click(main, "我的");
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
        AppDriver.tap(view);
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

    /** The web view of a page and the address it loaded last. */
    static WebView webView(Activity page) {
        return (WebView) views(page.getWindow().getDecorView(), WebView.class).get(0);
    }

    /** The page the web view loaded last, as the server sends it (the test's web view draws none). */
    static String page(Activity page) throws Exception {
        try (InputStream in = new URL(shadowOf(webView(page)).getLastLoadedUrl()).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Taps the page's button: its script hands the app the button's toview through the page's bridge. */
    static void tapPageButton(Activity page, String label) throws Exception {
        String html = page(page);
        int button = html.lastIndexOf("data-toview='", html.indexOf(">" + label + "</button>"));
        assertTrue("no button \"" + label + "\" in " + html, button >= 0 && html.contains(">" + label + "</button>"));
        String toview = html.substring(button + 13, html.indexOf('\'', button + 13))
                .replace("&#39;", "'").replace("&lt;", "<").replace("&amp;", "&");
        ((ToViewParams) shadowOf(webView(page)).getJavascriptInterface("tlkgJsModl")).toview(toview);
        AppDriver.settle();
    }

    /** Alice, with WeChat installed and signed in as wx-alice, on 我的账户 › 提现渠道. */
    private Activity withdrawalChannelsWithWeChat(MainActivity main) {
        app.logIn("alice", "alice123");
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        ShareSDK.setSignInUser(Wechat.NAME, "wx-alice", "Alice WX", "");
        Activity account = openMeRow(main, 9, "我的账户");
        AppDriver.waitForText(account, "提现渠道");
        AppDriver.click(account, "提现渠道");
        return AppDriver.next(account);
    }

    /** Fills the card page and submits it; the stand-in server takes the card for checking. */
    private static void payByCard(Activity charge) {
        AppDriver.click(charge, "6.00");
        clickInDialog("充值卡支付");
        Activity card = AppDriver.next(charge);
        List<View> inputs = views(card.getWindow().getDecorView(), EditText.class);
        Screens.type(inputs.get(0), "1234567890");
        Screens.type(inputs.get(1), "0987654321");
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
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void giftsAndEmojiPacksAreBoughtFromCoinsShowInTheCommentPanelAndTheHistory() {
        MainActivity main = app.start();
        Screens.logIn(main, "alice", "alice123");
        // no view of the app opens the gift shop: only a server page's toview (M_STORE), which no page has here
        new ActivityPageSwitcher(main).openUserGiftShop();
        Activity shop = AppDriver.next(main);
        AppDriver.waitForText(shop, "Crown");
        // the selected Rose's name and price on its drawn background just right of each: the name at 4.5:1,
        // the price about as its grey reads on the page (3.8:1 on #EDEDED)
        Bitmap shown = Views.drawn(shop.getWindow().getDecorView());
        TextView rose = AppDriver.find(shop.getWindow().getDecorView(), "Rose");
        for (TextView label : new TextView[] {rose, ((View) rose.getParent()).findViewById(R.id.gift_shop_item_gift_price)}) {
            Views.assertReadable(label, Views.pixel(shown, label, label.getWidth() + 2, label.getHeight() / 2), label == rose ? 4.5 : 3.8);
        }
        // the top row's 礼物盒 on the row's drawn grey just left of it, at 4.5:1
        TextView giftBox = shop.findViewById(R.id.gift_shop_right_text);
        Views.assertReadable(giftBox, Views.pixel(shown, giftBox, -2, giftBox.getHeight() / 2), 4.5);
        AppDriver.click(shop, "Crown");
        // the buy sheet, once it has the gift's price
        AppDriver.waitFor(() -> inDialog("价格: 300") != null, "the gift's price");
        clickInDialog("一键购买");
        clickInDialog("购买");
        AppDriver.waitForText(shop, "200");
        assertEquals(200, app.server.store.findAccount("alice").coin);
        // the bought gift marks 礼物盒 with its red dot: a small round dot beside the word, not a bar
        View dot = shop.findViewById(R.id.gift_red_icon);
        assertTrue(dot.isShown());
        assertTrue("the dot " + dot.getWidth() + "x" + dot.getHeight(), dot.getWidth() > 0 && dot.getWidth() == dot.getHeight()
                && dot.getWidth() <= giftBox.getHeight() / 3);
        // 购买成功's 去看看: the gift box, with the crown bought; its back leads to the shop
        clickInDialog(shop.getString(R.string.gift_to_see));
        Activity box = AppDriver.next(shop);
        assertEquals(UserMyGiftBoxActivity.class, box.getClass());
        AppDriver.waitForText(box, "Crown");
        AppDriver.tap(box.findViewById(R.id.layout_image));
        assertTrue(box.isFinishing());
        // the shop's own 礼物盒, at the top row's other end from back, leads there too
        AppDriver.click(shop, "礼物盒");
        Activity again = AppDriver.next(shop);
        assertEquals(UserMyGiftBoxActivity.class, again.getClass());
        AppDriver.tap(again.findViewById(R.id.layout_image));
        AppDriver.click(shop, "Crown");
        clickInDialog("一键购买");
        clickInDialog("购买");
        AppDriver.waitFor(() -> inDialog("余额不足，请充值") != null, "the server's text");
        // the way back, beside the way to the recharge page
        assertNotNull(inDialog("返回"));

        // a work's comments (the feed card's cover, then 说点什么吧): the comment bar's emoji button: with no
        // default pack yet it offers it first, the prompt's right button (0x27) downloading it; the login left 我的 up
        AppDriver.click(main, "动态");
        AppDriver.waitForText(main, "Join my duet");
        View content = AppDriver.find(main.getWindow().getDecorView(), "Join my duet");
        ViewGroup item = (ViewGroup) content.getParent();
        AppDriver.tap(item.getChildAt(item.indexOfChild(content) + 1));
        Activity play = AppDriver.next(main);
        AppDriver.click(play, "说点什么吧");
        Activity wall = AppDriver.next(play);
        AppDriver.tap(wall.findViewById(400));
        AppDriver.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(0x27));
        AppDriver.waitFor(() -> EmojiDownloader.isEmojiReady(wall, 3), "the default pack");
        AppDriver.tap(wall.findViewById(400));
        // the emoji shop, as the panel's add button (421) opens it
        AppDriver.tap(wall.findViewById(421));
        Activity emojis = AppDriver.next(wall);
        AppDriver.waitForText(emojis, "Happy Notes");
        AppDriver.click(emojis, "Happy Notes");
        Activity pack = AppDriver.next(emojis);
        AppDriver.waitForText(pack, "Happy Notes");
        List<View> stickers = new ArrayList<>();
        for (View v : views(pack.getWindow().getDecorView(), ImageView.class)) {
            if (v.isClickable() && v.isShown()) stickers.add(v);
        }
        View sticker = stickers.get(stickers.size() - 2);
        AppDriver.tap(sticker);
        AppDriver.settle();
        Activity preview = AppDriver.next(pack);
        AppDriver.waitForText(preview, "购买");
        // the buy button's label
        AppDriver.click(preview, "购买");
        AppDriver.settle();
        clickInDialog("确定");
        AppDriver.waitForText(preview, "已购买");
        waitForToast("下载成功");
        assertEquals(100, app.server.store.findAccount("alice").coin);

        // back on the comments, the emoji panel has the pack's tab, which shows its stickers
        AppDriver.tap(wall.findViewById(400));
        View tab = null;
        for (View v : views(wall.getWindow().getDecorView(), View.class)) {
            if (v.getTag() instanceof EmojiInfo
                    && ((EmojiInfo) v.getTag()).getId() == 1 && v.isClickable()) tab = v;
        }
        assertNotNull(tab);
        AppDriver.tap(tab);
        AppDriver.settle();
        int panelStickers = 0;
        for (View v : views(wall.getWindow().getDecorView(), ViewPager.class)) {
            PagerAdapter pages = ((ViewPager) v).getAdapter();
            if (pages instanceof StickerPagerAdapter) {
                // the panel's first page of stickers, as the pager shows it
                panelStickers = ((GridView) ((ViewPager) v).getChildAt(0)).getAdapter().getCount();
            }
        }
        assertEquals(2, panelStickers);

        // the purchases in the transaction history: no view of the app opens it, only a server page's toview (M_ZDY_JYJL)
        new ActivityPageSwitcher(main).openTransactionHistory("0");
        Activity history = AppDriver.next(main);
        AppDriver.waitForText(history, "Happy Notes");
        AppDriver.waitForText(history, "Crown");
        // both are spending: the pack's 100 coins and the gift's 300, each with a minus
        String rows = AppDriver.texts(history);
        assertTrue(rows, rows.contains("￥-1") && rows.contains("￥-3") && !rows.contains("￥1"));
    }

    @Test
    public void aWorkSharedToWeChatReachesTheShareListenerWithItsTitleAndLink() {
        MainActivity main = app.start();
        app.logIn("alice", "alice123");
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        AppDriver.click(main, "发现");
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

    @Test
    public void weChatWithdrawalBindsTheSignedInWeChatUserAndTakesTheAmountFromTheEarnedMoney() throws Exception {
        MainActivity main = app.start();
        Activity channel = withdrawalChannelsWithWeChat(main);
        Store.User alice = app.server.store.findAccount("alice");
        assertTrue(page(channel).contains("可提现 30.00元"));
        // not bound yet: WeChat signs the user in and the server binds that user
        tapPageButton(channel, "微信提现");
        waitForToast("绑定成功");
        assertEquals("wx-alice", alice.wechat.get("openId").getAsString());
        Activity withdraw = AppDriver.next(channel);
        assertTrue(withdraw instanceof AccountEmbodimentActivity);
        AppDriver.waitForText(withdraw, "每次可提现1到200元");
        Screens.type(views(withdraw.getWindow().getDecorView(), EditText.class).get(0), "20");
        AppDriver.click(withdraw, "确定");
        waitForToast("已提现20.00元到微信 Alice WX");
        assertEquals(1000, alice.earned);
        // the withdrawal has its row in the transaction history (opened from code: only a server page's toview opens it)
        new ActivityPageSwitcher(main).openTransactionHistory("0");
        Activity history = AppDriver.next(main);
        AppDriver.waitForText(history, "微信提现");
        assertTrue(AppDriver.texts(history).contains("￥-20"));

        // bound now: the page goes straight on, and the server refuses more than is left
        tapPageButton(channel, "微信提现");
        withdraw = AppDriver.next(channel);
        Screens.type(views(withdraw.getWindow().getDecorView(), EditText.class).get(0), "20");
        AppDriver.click(withdraw, "确定");
        waitForToast("可提现金额不足");
        assertEquals(1000, alice.earned);

        tapPageButton(channel, "微信账号 Alice WX");
        Activity unbind = AppDriver.next(channel);
        assertTrue(unbind instanceof WeChatUnbingActivity);
        AppDriver.waitForText(unbind, "Alice WX");
        // the page's title bar, with its back button's picture, is above its 确定
        int[] title = new int[2], confirm = new int[2];
        unbind.findViewById(R.id.title).getLocationOnScreen(title);
        unbind.findViewById(R.id.ty_queding_unbunding).getLocationOnScreen(confirm);
        assertTrue(title[1] < confirm[1]);
        assertNotNull(((ImageView) unbind.findViewById(R.id.left_iv)).getDrawable());
        AppDriver.click(unbind, "确定");
        clickInDialog("确定");
        waitForToast("解绑成功");
        assertEquals(null, alice.wechat);
    }

    @Test
    public void aWithdrawalOf4Point95TakesAllOfIt() throws Exception {
        MainActivity main = app.start();
        Activity channel = withdrawalChannelsWithWeChat(main);
        tapPageButton(channel, "微信提现");
        Activity withdraw = AppDriver.next(channel);
        AppDriver.waitForText(withdraw, "每次可提现1到200元");
        Screens.type(views(withdraw.getWindow().getDecorView(), EditText.class).get(0), "4.95");
        AppDriver.click(withdraw, "确定");
        waitForToast("已提现4.95元到微信 Alice WX");
    }

    @Test
    public void weChatWithdrawalFromTheHardwareIncomePageShowsTheSignedInWeChatUser() throws Exception {
        MainActivity main = app.start();
        withdrawalChannelsWithWeChat(main);
        Activity income = AppDriver.open(new Intent(main, HareWareSailIncomeActivity.class));
        AppDriver.waitForText(income, "硬件收入");
        AppDriver.click(income, "微信提现");
        Activity withdraw = AppDriver.next(income);
        AppDriver.waitForText(withdraw, "Alice WX");
        // this page names no least amount: the server answers the request
        Screens.type(views(withdraw.getWindow().getDecorView(), EditText.class).get(0), "20");
        AppDriver.click(withdraw, "确定");
        waitForToast("请先绑定微信");
    }

    @Test
    public void weChatBindingGoesOnOnlyWithTheCodeSentToThePhone() throws Exception {
        MainActivity main = app.start();
        withdrawalChannelsWithWeChat(main);
        Store.User alice = app.server.store.findAccount("alice");
        Activity binding = AppDriver.open(new Intent(main, WeChatbindingActivity.class)
                .putExtra("phoneNum", alice.phoneNum).putExtra("isDrawMoney", "No"));
        AppDriver.waitFor(() -> app.server.store.codes.containsKey(alice.phoneNum), "the code sent");
        String code = app.server.store.codes.get(alice.phoneNum);
        Screens.type(binding.findViewById(R.id.et_code), code.substring(1));
        AppDriver.click(binding, "确定");
        waitForToast("验证码错误");
        assertEquals(null, alice.wechat);
        Screens.type(binding.findViewById(R.id.et_code), code);
        AppDriver.click(binding, "确定");
        waitForToast("绑定成功");
        assertEquals("wx-alice", alice.wechat.get("openId").getAsString());
    }

    @Test
    public void aPageOutsideTheAppsSiteCannotWithdrawThroughTheBridge() throws Exception {
        MainActivity main = app.start();
        Activity channel = withdrawalChannelsWithWeChat(main);

        // the web view goes on to an outside page, and that page calls the bridge with the channel page's withdrawal
        shadowOf(webView(channel)).getWebViewClient().onPageStarted(webView(channel), "http://elsewhere.example/", null);
        tapPageButton(channel, "微信提现");
        // time enough for the server's answers, had the call gone through
        for (int i = 0; i < 5; i++) AppDriver.settle();
        assertEquals(null, shadowOf(channel).getNextStartedActivity());
        assertEquals(null, app.server.store.findAccount("alice").wechat);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void myIncomeAndTheHardwareIncomePageShowTheEarnedMoney() throws Exception {
        MainActivity main = app.start();
        Screens.logIn(main, "alice", "alice123");
        Activity account = openMeRow(main, 9, "我的账户");
        AppDriver.waitForText(account, "我的收入");
        AppDriver.click(account, "我的收入");
        assertTrue(page(AppDriver.next(account)).contains("累计收入 30.00元"));

        Activity income = AppDriver.open(new Intent(main, HareWareSailIncomeActivity.class));
        AppDriver.waitForText(income, "硬件收入");
        // this month's income, what may still be withdrawn and all earned, in yuan
        AppDriver.waitForText(income, "30");
        // the top card's white 收支总额, 总金额 and amount read on the card's colour beside them
        View screen = income.getWindow().getDecorView();
        Bitmap drawn = Views.drawn(screen);
        ViewGroup card = (ViewGroup) Views.first(screen, v -> v.getBackground() != null
                && shadowOf(v.getBackground()).getCreatedFromResId() == R.drawable.k40_yjxs_bj);
        assertTrue(AppDriver.texts(card), AppDriver.texts(card).contains("收支总额") && AppDriver.texts(card).contains("总金额"));
        for (int i = 0; i < card.getChildCount(); i++) {
            TextView label = (TextView) card.getChildAt(i);
            Views.assertReadable(label, Views.pixel(drawn, label, label.getWidth() - 2, label.getHeight() / 2), 4.5);
        }
        // 微信提现 lies above 提现方式 and takes its own tap: this phone has no WeChat, and the page says so
        Rect button = new Rect(), way = new Rect();
        AppDriver.find(income.getWindow().getDecorView(), "微信提现").getGlobalVisibleRect(button);
        AppDriver.find(income.getWindow().getDecorView(), "提现方式").getGlobalVisibleRect(way);
        assertTrue(button + " over " + way, button.bottom <= way.top);
        AppDriver.click(income, "微信提现");
        waitForToast("未安装微信");
        // 提现方式 opens the help page under its own title
        AppDriver.click(income, "提现方式");
        Activity help = AppDriver.next(income);
        AppDriver.waitForText(help, "提现方式");
        assertEquals("http://shoptest.example/shop_saler/myapp/templates/help.html", shadowOf(webView(help)).getLastLoadedUrl());
    }

    @Test
    public void theMallOpensItsPageAndEachDeviceShowsItsOwnDetails() throws Exception {
        MainActivity main = app.start();
        app.logIn("alice", "alice123");
        AppDriver.click(main, "发现");
        AppDriver.click(main, "商城");
        Activity mall = AppDriver.next(main);
        assertTrue(mall instanceof ShopActivity_html5);
        assertEquals(main.getString(R.string.host) + "/files/h5/mall.html?_fromApp=1", shadowOf(webView(mall)).getLastLoadedUrl());
        assertTrue(page(mall).contains("商城"));

        // a device's page: only the device list of ShopActivity opens it, and nothing starts ShopActivity
        new ActivityPageSwitcher(main).openKDevicesInfo(2);
        AppDriver.waitForText(AppDriver.next(main), "Car karaoke speaker");
        new ActivityPageSwitcher(main).openKDevicesInfo(1);
        AppDriver.waitForText(AppDriver.next(main), "Home KTV microphone");
    }

    @Test
    public void theDailyAwardPageOpensWithTheUsersAwardFromTheMeTabAndFromAWebLink() throws Exception {
        MainActivity main = app.start();
        app.logIn("alice", "alice123");
        Activity award = openMeRow(main, 8, "签到领奖");
        assertTrue(award instanceof SinginTlkgWebActivity);
        AppDriver.waitForText(award, "每日奖励");
        assertTrue(page(award).contains("鲜花 20 朵"));

        Uri link = Uri.parse("angelkaraokeweb://" + URLEncoder.encode("{\"toview\":{\"type\":\"M_AWARD_NEW\"}}", "utf-8"));
        Intent view = new Intent(Intent.ACTION_VIEW, link);
        view.setComponent(view.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()));
        Activity linked = AppDriver.next(AppDriver.open(view));
        assertTrue(linked instanceof SinginTlkgWebActivity);
        assertTrue(page(linked).contains("Alice"));
    }
}
