/*
 * Starts the app and checks that the main page's overallChangedReceiver is registered as not
 * exported. It then logs alice in and waits until the stub IM server has her online. Ending her
 * session on the server should make the main page start an activity, which AppDriver.next opens.
 * The test then waits for a showing dialog with the app's forcedOffLine text and checks the login
 * manager is logged out. Last, it feeds a text with &, = and # straight to outNotificationListener
 * and expects a dialog that shows it unchanged.
 */
package com.ralnenix.karaoke.phone;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.ralnenix.kalaok.AppDriver;
import com.ralnenix.kalaok.AppTestBase;
import com.ralnenix.kalaok.FreshAppTestRunner;
import com.ralnenix.kalaok.R;
import com.ralnenix.kalaok.StartApplication;
import com.ralnenix.karaoke.impls.database.LoginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.Store;

/** A session the server ends puts the user offline, with the app's own notice. */
@RunWith(FreshAppTestRunner.class)
@Config(application = StartApplication.class, qualifiers = "w360dp-h640dp-xxhdpi")
public class BaseActivitySessionTest extends AppTestBase {

    @Test
    public void aSessionTheServerEndsShowsTheOfflineNotice() {
        MainActivity main = app.start();
        // the page's notices come from the app alone, not from other apps
        ShadowApplication.Wrapper notices = shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(w -> w.broadcastReceiver == main.overallChangedReceiver).findFirst().get();
        assertTrue((notices.flags & Context.RECEIVER_NOT_EXPORTED) != 0);
        AppDriver.logIn("alice", "alice123");
        Store.User alice = app.server.store.findAccount("alice");
        AppDriver.waitFor(() -> app.server.im.isOnline(alice.id), "alice on the IM socket");
        // Drains every activity started so far, so the next peek sees only what the session end
        // starts.
        while (shadowOf(main).getNextStartedActivity() != null) {
        }

        app.server.im.endSession(alice);
        AppDriver.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null, "the main page called back");
        AppDriver.next(main);
        String notice = RuntimeEnvironment.getApplication().getString(R.string.forcedOffLine);
        AppDriver.waitFor(() -> ShadowDialog.getShownDialogs().stream()
                .anyMatch(d -> d.isShowing() && AppDriver.texts(d.getWindow().getDecorView()).contains(notice)), "the offline notice");
        assertFalse(LoginManager.getInstance().isLoggedIn());

        // a notice the server words itself reaches the main page whole
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
        // &, = and # are the characters a query string splits on; the dialog must still show them
        // as written.
        String text = "A&B=C#D";
        main.outNotificationListener.onText(text);
        AppDriver.next(main);
        AppDriver.waitFor(() -> ShadowDialog.getShownDialogs().stream()
                .anyMatch(d -> d.isShowing() && AppDriver.texts(d.getWindow().getDecorView()).contains(text)), "the server's notice");
    }
}
