package com.ralnenix.karaoke.phone;

import static org.junit.Assert.assertEquals;

import com.ralnenix.kalaok.AppDriver;
import com.ralnenix.kalaok.AppTestBase;
import com.ralnenix.kalaok.FreshAppTestRunner;
import com.ralnenix.kalaok.StartApplication;
import com.ralnenix.karaoke.impls.database.LoginManager;
import com.ralnenix.karaoke.impls.prefs.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.server.Store;

/** The session across starts: the token a login left in the app's prefs logs the user in again when the next start resumes. */
@RunWith(FreshAppTestRunner.class)
@Config(application = StartApplication.class, qualifiers = "w360dp-h640dp-xxhdpi")
public class BaseActivityReloginTest extends AppTestBase {

    @Test
    public void theStoredTokenLogsTheUserInOnTheNextStart() {
        Store.User bob = app.server.store.findAccount("bob");
        // the token an earlier run's login left in the app's prefs
        PreferenceUtils.getInstance(RuntimeEnvironment.getApplication()).putString("logintoken", app.server.store.login(bob));
        app.start();
        LoginManager login = LoginManager.getInstance();
        AppDriver.waitFor(() -> login.isLoggedIn(), "the login with the stored token");
        assertEquals(bob.id, login.getUserId());
    }
}
