package com.ralnenix.karaoke.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import com.ralnenix.kalaok.AppDriver;
import com.ralnenix.kalaok.AppTestBase;
import com.ralnenix.kalaok.FreshAppTestRunner;
import com.ralnenix.kalaok.StartApplication;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.interfaces.login.ILoginManager;
import com.ralnenix.karaoke.phone.me.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import stubs.server.Store;

/** The login jobs: log out and in again by password, and a third-party login, through the app's login screens. */
@RunWith(FreshAppTestRunner.class)
@Config(application = StartApplication.class, qualifiers = "w360dp-h640dp-xxhdpi")
public class LoginJobsTest extends AppTestBase {

    @Test
    public void theUserLogsOutAndLogsInAgainWithThePassword() {
        MainActivity main = app.start();
        app.logIn("alice", "alice123");
        ILoginManager manager = KaraokeFactory.getInstance().getLoginFactory().getLoginManager();
        main.switchTab(4);
        AppDriver.settle();
        AppDriver.click(main, "设置");
        Activity settings = AppDriver.next(main);
        assertEquals(SettingActivity.class, settings.getClass());
        AppDriver.click(settings, "退出登录");
        Screens.clickInDialog("确定");
        assertFalse(manager.isLoggedIn());
        AppDriver.waitFor(() -> app.server.store.tokens.isEmpty(), "the server to end the session");

        AppDriver.waitForText(main, "立即登录");
        Activity choose = Screens.openLogin(main);
        AppDriver.click(choose, "账号登录");
        TlLoginActivity login = (TlLoginActivity) AppDriver.next(choose);
        View form = login.getWindow().getDecorView();
        Screens.type(form, "请输入账号", "alice");
        Screens.type(form, "请输入验证码", "1234");

        // an empty password: the password row shakes, and nothing goes to the server
        login.loginButton.getNativeView().performClick();
        assertNotNull(shaking(form, "请输入密码"));
        AppDriver.settle();
        assertTrue(app.server.store.tokens.isEmpty());

        // a wrong password: the server's text
        Screens.type(form, "请输入密码", "wrong");
        login.loginButton.getNativeView().performClick();
        Screens.waitForToast("密码错误");
        assertFalse(manager.isLoggedIn());

        Screens.type(form, "请输入密码", "alice123");
        login.loginButton.getNativeView().performClick();
        AppDriver.waitFor(manager::isLoggedIn, "the login");
        assertEquals(1, app.server.store.tokens.size());
        AppDriver.waitForText(main, "Alice");
    }

    @Test
    public void aThirdPartyLoginGoesToTheServerWithTheUserGivenAndIsCancelledWithout() {
        MainActivity main = app.start();
        Activity choose = Screens.openLogin(main);

        AppDriver.click(choose, "QQ");
        Screens.waitForToast("授权已取消");
        assertTrue(app.server.store.tokens.isEmpty());

        ShareSDK.setSignInUser(QQ.NAME, "qq-2001", "Dora", "");
        try {
            AppDriver.click(choose, "QQ");
            ILoginManager manager = KaraokeFactory.getInstance().getLoginFactory().getLoginManager();
            AppDriver.waitFor(manager::isLoggedIn, "the third-party login");
        } finally {
            ShareSDK.setSignInUser(QQ.NAME, null, null, null);
        }
        Store.User user = app.server.store.userByToken(app.server.store.tokens.keySet().iterator().next());
        assertEquals("Dora", user.profile.get("nickname").getAsString());
        AppDriver.waitForText(main, "Dora");
    }

    /** The row of the field with this hint, while it shakes. */
    private static View shaking(View root, String hint) {
        View field = Screens.field(root, hint);
        for (View v = field; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getAnimation() != null) return v;
        }
        return null;
    }
}
