package com.ralnenix.karaoke.phone.live;

import com.ralnenix.karaoke.interfaces.model.ILiveMessageModel;

/**
 * The live room's private-talk tab: the chat list of private messages, which also carries the
 * room's notice.
 */
public class SecretSayFragment extends EverySayFragment {

    public void addNotice(ILiveMessageModel notice) {
        addMessage(notice);
    }
}
