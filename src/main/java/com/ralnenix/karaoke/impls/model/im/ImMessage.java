package com.ralnenix.karaoke.impls.model.im;

import com.ralnenix.karaoke.interfaces.model.im.IIMLogin;

/**
 * A frame the client sends about its own session (log in, log out), for the user it names.
 */
public class ImMessage extends ChatMessageModel implements IIMLogin {
    private int userId;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getUserId() {
        return userId;
    }
}
