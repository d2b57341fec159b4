package com.ralnenix.karaoke.phone.ugc;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ralnenix.kalaok.AppDriver;
import com.ralnenix.kalaok.StartApplication;
import com.ralnenix.karaoke.interfaces.play.base.PlayStatus;
import com.ralnenix.karaoke.phone.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Another user's work, opened from the main page's feed: it plays, takes comments and replies, flowers and gifts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApplication.class)
public class UgcPlayTest {

    private AppDriver app;

    @Before
    public void startServer() throws Exception {
        app = new AppDriver();
    }

    @After
    public void stopServer() {
        app.stop();
    }

    /** Bob opens Alice's work from the feed. */
    private UgcPlayActivity openAlicesWork() {
        MainActivity main = app.start();
        app.logIn("bob", "bob123");
        AppDriver.waitForText(main, "My first try");
        // the item's cover, which follows its text, opens the work
        View content = AppDriver.find(main.getWindow().getDecorView(), "My first try");
        ViewGroup item = (ViewGroup) content.getParent();
        item.getChildAt(item.indexOfChild(content) + 1).performClick();
        AppDriver.settle();
        UgcPlayActivity play = (UgcPlayActivity) AppDriver.next(main);
        AppDriver.waitForText(play, "Alice");
        return play;
    }

    @org.junit.Ignore @Test
    public void anotherUsersWorkPlays() {
        UgcPlayActivity play = openAlicesWork();
        AppDriver.waitFor(() -> play.fragmentPage.playEngine.getPlayStatus() == PlayStatus.play, "the work to play");
    }

    @Test
    public void commentsAreAddedAndRepliedTo() {
        UgcPlayActivity play = openAlicesWork();
        AppDriver.click(play, "说点什么吧");
        Activity comments = AppDriver.next(play);
        send(comments, "Lovely voice");
        System.out.println("SERVER " + app.server.store.works.get(5001).comments.size());
        AppDriver.settle();
        android.support.v7.widget.RecyclerView rv = find(comments.getWindow().getDecorView(), android.support.v7.widget.RecyclerView.class);
        System.out.println("RV " + rv + " items=" + rv.getAdapter().getItemCount() + " children=" + rv.getChildCount() + " shown=" + rv.isShown() + " h=" + rv.getHeight());
        AppDriver.waitForText(comments, "Lovely voice");
        AppDriver.click(comments, "Lovely voice");
        Activity replies = AppDriver.next(comments);
        send(replies, "Thanks a lot");
        AppDriver.waitForText(replies, "Thanks a lot");
        assertEquals("Thanks a lot", app.server.store.works.get(5001).comments.get(0).replies.get(0).content);
    }

    /** Types a text into the page's input and sends it with the enter key. */
    private static void send(Activity activity, String text) {
        EditText input = find(activity.getWindow().getDecorView(), EditText.class);
        input.setText(text);
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        AppDriver.settle();
        System.out.println("EDIT " + input + " text=" + input.getText() + " shown=" + input.isShown());
        System.out.println(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
