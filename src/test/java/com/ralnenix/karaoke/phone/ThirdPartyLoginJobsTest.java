package com.ralnenix.karaoke.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import com.ralnenix.kalaok.AppDriver;
import com.ralnenix.kalaok.StartApplication;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.interfaces.login.ILoginManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.server.Store;

/**
 * A third-party login through the app's login screens, in a class of its own so that it starts
 * with the app's singletons fresh.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApplication.class, qualifiers = "w360dp-h640dp-xxhdpi")
public class ThirdPartyLoginJobsTest {

    private AppDriver app;

    @Before
    public void startServer() throws Exception {
        app = new AppDriver();
    }

    @After
    public void stopServer() {
        app.stop();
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
}
