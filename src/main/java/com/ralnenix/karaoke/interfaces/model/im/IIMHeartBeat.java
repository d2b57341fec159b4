/*
 * A heartbeat packet whose interval can be set, turned into a ByteBuffer for sending.
 */
package com.ralnenix.karaoke.interfaces.model.im;

import java.nio.ByteBuffer;

public interface IIMHeartBeat {
    void setInterval(int interval);

    ByteBuffer toByteBuffer();
}
