/*
 * Declares an unread-downloads manager whose only member is an empty listener interface.
 */
package com.ralnenix.karaoke.interfaces.download;

public interface IDownloadUnreadManager {
    public static interface IDownloadUnreadListener {

    }

}
