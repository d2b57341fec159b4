/*
 * Wraps a LiveMessage body and forwards processMessage, with the same listener and time, to it. A
 * null body is skipped, and getJson returns null.
 */
package com.ralnenix.karaoke.impls.business.live.model.zego;

import com.ralnenix.karaoke.interfaces.live.ILiveRoomServiceListener;

public class RongLiveMessage extends RongBaseMessage<LiveMessage, ILiveRoomServiceListener> {

    @Override
    public void processMessage(ILiveRoomServiceListener listener, long time) {
        if (body != null) {
            body.processMessage(listener, time);
        }
    }

    @Override
    public String getJson() {
        return null;
    }
}
