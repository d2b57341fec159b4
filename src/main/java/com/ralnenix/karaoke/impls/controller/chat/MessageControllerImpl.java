package com.ralnenix.karaoke.impls.controller.chat;

import com.ralnenix.karaoke.interfaces.controller.chat.ISystemMessageController;

/**
 * Controller of the system-message overview; it only holds the page's listener.
 */
public class MessageControllerImpl implements ISystemMessageController {

    ISystemMessageListener listener;

    @Override
    public void setListener(ISystemMessageListener listener) {
        this.listener = listener;
    }

    @Override
    public void init() {
    }

    @Override
    public void release() {
        listener = null;
    }
}
