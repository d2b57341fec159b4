/*
 * A callback with no arguments for friend-circle updates, so the listener must fetch whatever
 * changed itself.
 */
package com.ralnenix.karaoke.interfaces.notification;

public interface INotificationFriendCircleListener {
    void onFriendCircleUpdate();
}
