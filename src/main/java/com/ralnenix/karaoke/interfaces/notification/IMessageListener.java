/*
 * A callback handed each IIMMessageModel that the message layer delivers.
 */
package com.ralnenix.karaoke.interfaces.notification;

import com.ralnenix.karaoke.interfaces.model.im.IIMMessageModel;

public interface IMessageListener {
    void onMessage(IIMMessageModel me);

}
