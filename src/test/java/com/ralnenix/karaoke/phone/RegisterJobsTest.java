/*
 * Drives the app's registration and password recovery screens with AppDriver and Screens, and
 * checks each outcome in the stub server's store, which holds the accounts (found by phone, email
 * or name) and the codes it issued (keyed by phone or email). A test types the code it reads from
 * store.codes, so it first waits for that code to appear. The recovery tests set "alice"'s
 * password to "alice456" through resetOnThePage, which waits until the store holds it; one then
 * logs in with it. The terms test also fetches each linked page and checks its HTML title.
 */
package com.ralnenix.karaoke.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;

import com.ralnenix.kalaok.AppDriver;
import com.ralnenix.kalaok.AppTestBase;
import com.ralnenix.kalaok.FreshAppTestRunner;
import com.ralnenix.kalaok.StartApplication;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.interfaces.login.ILoginManager;
import com.ralnenix.karaoke.phone.me.FindPasswordActivityByPhoneN;
import com.ralnenix.karaoke.phone.me.FindPasswordActivityByTlNum;
import com.ralnenix.karaoke.phone.me.RegistByEmailActivity;
import com.ralnenix.karaoke.phone.me.RegistByPhoneActivity;
import com.ralnenix.karaoke.phone.me.ResetPasswordByEmailActivity;
import com.ralnenix.karaoke.phone.me.ResetPasswordByPhoneActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import stubs.server.Store;

/** The registration and recovery jobs: a new user by phone with the server's code; a password recovered by phone or by account ID. */
@RunWith(FreshAppTestRunner.class)
@Config(application = StartApplication.class, qualifiers = "w360dp-h640dp-xxhdpi")
public class RegisterJobsTest extends AppTestBase {

    /**
     * Every phone registration uses this number, so the registration test can check the store for
     * it before and after.
     */
    private static final String PHONE = "13800001234";

    @Test
    public void aNewUserRegistersByPhoneWithTheServersCode() {
        MainActivity main = app.start();
        // Both register calls start from this same page; each clicks 注册账号 on it again.
        Activity choose = Screens.openLogin(main);

        // a wrong code: the server's text, and no account
        register(choose, code -> "000000");
        // The operator dropped the server's code for "000000", so this toast is the server's
        // reply, and the store must still hold no account for PHONE.
        Screens.waitForToast("验证码错误");
        assertNull(app.server.store.findAccount(PHONE));

        // The identity operator types the server's code unchanged, so this attempt succeeds.
        register(choose, code -> code);
        ILoginManager manager = KaraokeFactory.getInstance().getLoginFactory().getLoginManager();
        // A finished registration leaves the user logged in; waitFor polls until the manager says
        // so.
        AppDriver.waitFor(manager::isLoggedIn, "the new user's login");
        Store.User user = app.server.store.findAccount(PHONE);
        assertNotNull(user);
        assertEquals("phone123", user.password);
        // Both ids go through String.valueOf, so the check holds whatever numeric type each side
        // has.
        assertEquals(String.valueOf(user.id), String.valueOf(manager.getUserId()));
    }

    @Test
    public void theRegistrationPageOpensItsTermsAndPrivacyPolicy() throws Exception {
        Activity choose = Screens.openLogin(app.start());
        AppDriver.click(choose, "注册账号");
        Activity page = AppDriver.next(choose);
        View root = page.getWindow().getDecorView();
        // the agreement row and the code button both show, one above the other
        Rect terms = shown(AppDriver.find(root, "社区使用条款》"));
        Rect send = shown(AppDriver.find(root, "获取验证码"));
        // Passes only if one rect ends at or above where the other begins: terms 100–140 and send
        // 150–190 pass, since 140 <= 150; 100–160 against 150–190 fails.
        assertTrue(terms + " under " + send, terms.bottom <= send.top || send.bottom <= terms.top);

        // Each label on the page ends with 》, which the click adds; the opened page's "title"
        // extra is the bare text.
        for (String link : new String[]{"社区使用条款", "隐私政策"}) {
            AppDriver.click(page, link + "》");
            Activity shown = AppDriver.next(page);
            assertEquals(link, shown.getIntent().getStringExtra("title"));
            String url = shown.getIntent().getStringExtra("url");
            // Reads the whole page behind the "url" extra as UTF-8, so its title tag can be
            // matched.
            String html = new String(new java.net.URL(url).openStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
            assertTrue(html, html.contains("<title>" + link + "</title>"));
        }
    }

    /** Where the view shows on the screen, once it has a size. */
    private static Rect shown(View view) {
        assertNotNull(view);
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        // Right and bottom add the view's size to its screen position: at (20, 300) with 100×40
        // gives (20, 300, 120, 340).
        Rect rect = new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
        // The assertion comes after building the rect so a failure shows it; a hidden view or one
        // of zero size fails here.
        assertTrue(rect.toString(), view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        return rect;
    }

    @Test
    public void aNewUserRegistersByEmailWithTheServersCode() {
        String email = "dora@example.com";
        MainActivity main = app.start();
        // Opened directly, not through the login page's choices.
        Activity page = AppDriver.open(new Intent(main, RegistByEmailActivity.class));
        View form = page.getWindow().getDecorView();
        Screens.type(form, "请输入邮箱", email);
        AppDriver.click(page, "获取验证码");
        AppDriver.waitForText(page, "提交验证码");
        // The code is read only once the page shows its submit step.
        Screens.type(form, "请输入邮箱验证码", app.server.store.codes.get(email));
        AppDriver.click(page, "提交验证码");
        Screens.type(form, "请输入密码（6-16位）", "dora123");
        Screens.type(form, "请再次输入密码", "dora123");
        AppDriver.click(page, "确定");
        ILoginManager manager = KaraokeFactory.getInstance().getLoginFactory().getLoginManager();
        AppDriver.waitFor(manager::isLoggedIn, "the new user's login");
        Store.User user = app.server.store.findAccount(email);
        assertEquals("dora123", user.password);
        assertEquals(String.valueOf(user.id), String.valueOf(manager.getUserId()));
    }

    @Test
    public void theUserRecoversThePasswordByPhoneAndLogsInWithTheNewOne() {
        Activity find = openRecovery("通过手机号找回");
        assertEquals(FindPasswordActivityByPhoneN.class, find.getClass());

        // a number no account holds gets the app's text, and no code
        Screens.type(find.getWindow().getDecorView(), "请输入你的手机号", "13900000000");
        AppDriver.click(find, "获取验证码");
        Screens.waitForToast("该手机号未验证，请换其他方式找回");
        // An empty codes map proves the app asked the server for no code for an unknown number.
        assertTrue(app.server.store.codes.isEmpty());

        // Alice's number comes from the store, so the test stays right whatever the store seeds.
        String phone = app.server.store.findAccount("alice").phoneNum;
        Screens.type(find.getWindow().getDecorView(), "请输入你的手机号", phone);
        AppDriver.click(find, "获取验证码");
        Activity reset = AppDriver.next(find);
        assertEquals(ResetPasswordByPhoneActivity.class, reset.getClass());
        resetOnThePage(reset, phone);

        // back on the login page, which tells of the new password
        TlLoginActivity again = (TlLoginActivity) AppDriver.next(reset);
        Screens.waitForToast("重置密码成功");
        Screens.logInOnThePage(again, "alice", "alice456");
        ILoginManager manager = KaraokeFactory.getInstance().getLoginFactory().getLoginManager();
        AppDriver.waitFor(manager::isLoggedIn, "the login with the new password");
    }

    @Test
    public void theUserRecoversThePasswordByAccountId() {
        Activity find = openRecovery("通过账号ID找回");
        assertEquals(FindPasswordActivityByTlNum.class, find.getClass());

        // the server finds the account's phone, and the reset page has it send a code there
        Store.User alice = app.server.store.findAccount("alice");
        Screens.type(find.getWindow().getDecorView(), "请输入你的账号ID", String.valueOf(alice.id));
        AppDriver.click(find, "提交");
        Activity reset = AppDriver.next(find);
        assertEquals(ResetPasswordByPhoneActivity.class, reset.getClass());
        // The test never asked for this code; the reset page did, for the phone the server found,
        // so the test waits for it.
        AppDriver.waitFor(() -> app.server.store.codes.containsKey(alice.phoneNum), "the server's code");
        resetOnThePage(reset, alice.phoneNum);
    }

    @Test
    public void theResetByEmailPageMasksAnAddressWithAOneLetterName() {
        MainActivity main = app.start();
        Activity reset = AppDriver.open(new Intent(main, ResetPasswordByEmailActivity.class)
                .putExtra("email", "a@example.com").putExtra("from", "forget"));
        // With a one-letter name, the whole part before @ shows as "**".
        AppDriver.waitForText(reset, "验证码已发送到邮箱**@example.com");
    }

    /** Opens the recovery page the login page's "forgot password" offers under way. */
    private Activity openRecovery(String way) {
        Activity choose = Screens.openLogin(app.start());
        AppDriver.click(choose, "账号登录");
        TlLoginActivity login = (TlLoginActivity) AppDriver.next(choose);
        AppDriver.click(login, "忘记密码？");
        // The recovery ways show in a dialog; way is the text of the option to click.
        Screens.clickInDialog(way);
        return AppDriver.next(login);
    }

    /** Types the server's code for phone and alice's new password on the reset page, and submits them. */
    private void resetOnThePage(Activity reset, String phone) {
        // The code is the store's for this phone; the password is typed twice by resetPassword.
        Screens.resetPassword(reset, app.server.store.codes.get(phone), "alice456");
        // Waits on the store, since the page changes the password through the server.
        AppDriver.waitFor(() -> "alice456".equals(app.server.store.findAccount("alice").password), "the new password");
    }

    /** Registers PHONE on the registration page, typing the code the function makes of the server's. */
    private void register(Activity choose, java.util.function.UnaryOperator<String> typed) {
        AppDriver.click(choose, "注册账号");
        Activity page = AppDriver.next(choose);
        assertEquals(RegistByPhoneActivity.class, page.getClass());
        View form = page.getWindow().getDecorView();
        // Each step label must be at least one line tall, so none is cut off.
        Screens.assertReadWhole(form, "输入手机号", "输入验证码", "设置密码");
        Screens.type(form, "请输入手机号", PHONE);
        AppDriver.click(page, "获取验证码");
        // The code is read only after the server has stored it for PHONE; reading earlier would
        // give null.
        AppDriver.waitFor(() -> app.server.store.codes.containsKey(PHONE), "the server's code");
        // The code field on this phone page carries the email-code hint, so the lookup uses that
        // text.
        Screens.type(form, "请输入邮箱验证码", typed.apply(app.server.store.codes.get(PHONE)));
        AppDriver.click(page, "提交验证码");
        Screens.type(form, "请输入密码（6-16位）", "phone123");
        Screens.type(form, "请再次输入密码", "phone123");
        AppDriver.click(page, "确定");
    }
}
