/*
 * Every test builds one kind of server message, feeds it JSON through parseJson, and calls
 * processMessage with a recording proxy in place of the room's listener. Delivery is posted to the
 * main looper, so each test idles the Robolectric main looper before reading what the proxy
 * recorded. The calls and args lists are instance fields, and JUnit makes a new instance for each
 * test method, so every test starts with empty records. Tests that expect no delivery check that
 * calls is still empty after idling.
 */
package com.ralnenix.karaoke.impls.business.live.model.zego;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.interfaces.live.ILiveRoomServiceListener;
import com.ralnenix.karaoke.interfaces.model.ILiveMessageModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * A room message from the server reaches the room's listener on the main thread, in the form the
 * room shows it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RoomMessageTest {

    /**
     * Parallel lists: the name of each listener method called, and at the same index the arguments
     * it received.
     */
    private final List<String> calls = new ArrayList<String>();
    private final List<Object[]> args = new ArrayList<Object[]>();

    /**
     * A dynamic proxy implements the whole listener interface without a hand-written stub; each
     * abstract method call is recorded and returns null.
     */
    private final ILiveRoomServiceListener listener = (ILiveRoomServiceListener) Proxy.newProxyInstance(
            ILiveRoomServiceListener.class.getClassLoader(), new Class<?>[]{ILiveRoomServiceListener.class},
            (proxy, method, arguments) -> {
                // A message's own name (a default method) reaches the room's event it stands for.
                if (method.isDefault()) {
                    // invokeDefault runs the interface's own default body on the proxy, so any
                    // abstract methods that body calls are recorded in turn.
                    return InvocationHandler.invokeDefault(proxy, method, arguments);
                }
                calls.add(method.getName());
                args.add(arguments);
                return null;
            });

    @Test
    public void serverToastIsShownAsARequestNotice() {
        SysToastMessage message = new SysToastMessage();
        message.parseJson(new RequestParams("{\"body\":{\"msg\":\"The room closes in five minutes\"}}"));

        message.processMessage(listener, 0);
        // Checked before idling: nothing reaches the listener until the main looper runs.
        assertTrue("the listener is called on the main thread", calls.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[onRequestFailed]", calls.toString());
        // The toast's body.msg becomes the first argument of onRequestFailed.
        assertEquals("The room closes in five minutes", args.get(0)[0]);
    }

    @Test
    public void userLoginNoticeCarriesTheSenderAndText() {
        LoginNotifyMessage message = new LoginNotifyMessage();
        message.parseJson(new RequestParams("{\"body\":{\"msg\":\"came in\",\"right\":2},"
                + "\"sendUser\":{\"id\":42,\"name\":\"Mia\"}}"));

        message.processMessage(listener, 0);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[onReceiveNotice]", calls.toString());
        ILiveMessageModel notice = (ILiveMessageModel) args.get(0)[0];
        assertEquals("came in", notice.getText());
        // The user name comes from sendUser.name and the text from body.msg.
        assertEquals("Mia", notice.getUserName());
    }

    @Test
    public void loginNoticeWithoutSenderReachesNoOne() {
        LoginNotifyMessage message = new LoginNotifyMessage();
        message.parseJson(new RequestParams("{\"body\":{\"msg\":\"came in\"}}"));

        message.processMessage(listener, 0);
        shadowOf(Looper.getMainLooper()).idle();

        // With no sendUser object in the JSON, processMessage calls no listener method at all.
        assertTrue(calls.isEmpty());
    }

    @Test
    public void publicChatLineStaysOutOfThePrivateList() {
        GeneralMessage message = new GeneralMessage();
        message.parseJson(new RequestParams("{\"location\":\"PUBLIC\",\"toview\":\"all\","
                + "\"body\":{\"content\":{\"msg\":\"Hello room\"}}}"));

        message.processMessage(listener, 0);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[onReceiveNotice]", calls.toString());
        // The text is read from the nested body.content.msg.
        assertEquals("Hello room", ((ILiveMessageModel) args.get(0)[0]).getText());
    }

    @Test
    public void roomGiftWithoutReceiverIsDroppedQuietly() {
        // The factory's utilities are initialised with the Robolectric application before the gift
        // message is built and processed.
        KaraokeFactory.getInstance().getUtilsFactory().init(RuntimeEnvironment.getApplication());
        SendGiftNotifyMessage message = new SendGiftNotifyMessage();
        message.parseJson(new RequestParams("{\"body\":{\"msg\":\"sent a rose\",\"number\":1,"
                + "\"gift\":{\"id\":3,\"name\":\"Rose\"}},\"sendUser\":{\"id\":42,\"name\":\"Mia\"}}"));

        message.processMessage(listener, 0);
        shadowOf(Looper.getMainLooper()).idle();

        // The JSON has a sender and a gift but no receiver, and no listener method is called.
        assertTrue(calls.isEmpty());
    }
}
