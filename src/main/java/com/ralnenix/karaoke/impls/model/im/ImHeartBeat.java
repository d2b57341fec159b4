/*
 * Makes the keep-alive frame on demand: each toByteBuffer call builds a fresh BEAT_HEART frame
 * whose body holds only the interval.
 */
package com.ralnenix.karaoke.impls.model.im;

import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.interfaces.model.im.IBaseHeader;
import com.ralnenix.karaoke.interfaces.model.im.IIMHeartBeat;

import java.nio.ByteBuffer;

/**
 * The keep-alive frame: a BEAT_HEART command whose body carries the interval in seconds.
 */
public class ImHeartBeat implements IIMHeartBeat {
    private int interval;

    @Override
    public void setInterval(int interval) {
        this.interval = interval;
    }

    @Override
    public ByteBuffer toByteBuffer() {
        ChatMessageModel frame = new ChatMessageModel();
        frame.setCmdType(IBaseHeader.CmdType.BEAT_HEART);
        // The interval is read at this point on each call, so 0 is sent if setInterval was never
        // called.
        frame.setJson(new RequestParams().put("interval", interval));
        return frame.getBytes();
    }
}
