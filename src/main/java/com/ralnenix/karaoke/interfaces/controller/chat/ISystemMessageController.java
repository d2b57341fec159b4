package com.ralnenix.karaoke.interfaces.controller.chat;

import com.ralnenix.karaoke.interfaces.controller.IMessageController;

/**
 * The system-message overview. The page reads its counts from the message manager itself; the
 * listener declares nothing yet.
 */
public interface ISystemMessageController extends IMessageController {

    interface ISystemMessageListener extends IMessageControlListener {
    }

    void setListener(ISystemMessageListener listener);
}
