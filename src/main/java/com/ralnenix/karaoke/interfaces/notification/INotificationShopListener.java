/*
 * A listener interface that declares no callbacks.
 */
package com.ralnenix.karaoke.interfaces.notification;

public interface INotificationShopListener {
}
