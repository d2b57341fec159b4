/*
 * Runs callbacks and runnables on the Android main thread through one static Handler bound to the
 * main Looper. Posted messages are wrapped so the Handler's callback can unpack them and pass the
 * original message to the caller's callback. Runnables go through Handler's post methods and skip
 * that unpacking.
 */
package com.ralnenix.karaoke.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class MainThreadDispatcher
{
    private static Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback()
    {
        @Override
        public boolean handleMessage(Message message)
        {
            return dispatchMessage(message);
        }
    });

    public static void cancelPendingMessages()
    {
        // Removes every pending wrapped message, whatever its original type, since all of them are
        // queued with what = 1.
        handler.removeMessages(1);
    }

    public static void cancelMessages(int what)
    {
        // Matches the queued what value; every message posted here carries 1, so other values
        // leave those messages in place.
        handler.removeMessages(what);
    }

    public static boolean postMessageDelayed(int messageType, long delay, Handler.Callback callback)
    {
        return handler.sendMessageDelayed(wrapMessage(messageType, callback), delay);
    }

    public static boolean postMessage(int messageType, Handler.Callback callback)
    {
        return handler.sendMessage(wrapMessage(messageType, callback));
    }

    public static boolean postWrappedMessage(Message message, Handler.Callback callback)
    {
        return handler.sendMessage(wrapMessageObject(message, callback));
    }

    public static boolean postTask(Runnable runnable)
    {
        return handler.post(runnable);
    }

    public static boolean postTaskDelayed(Runnable runnable, long delay)
    {
        return handler.postDelayed(runnable, delay);
    }

    private static Message wrapMessage(int messageType, Handler.Callback callback)
    {
        // The caller's type is kept on the inner message, which is what the callback receives.
        Message message = new Message();
        message.what = messageType;
        return wrapMessageObject(message, callback);
    }

    // Every wrapper uses what = 1 and carries the original message together with its callback.
    private static Message wrapMessageObject(Message message, Handler.Callback callback)
    {
        Message result = new Message();
        result.what = 1;
        result.obj = new Object[]{message, callback};
        return result;
    }

    public static void cancelTask(Runnable runnable)
    {
        handler.removeCallbacks(runnable);
    }

    private static boolean dispatchMessage(Message wrappedMessage)
    {
        Object[] container = (Object[]) wrappedMessage.obj;
        Message originalMessage = (Message) container[0];
        Handler.Callback callback = (Handler.Callback) container[1];

        if (callback != null)
        {
            // The callback's return value becomes the Handler callback's result. With a null
            // callback, false is returned and Handler falls back to its own handleMessage.
            return callback.handleMessage(originalMessage);
        }

        return false;
    }
}
