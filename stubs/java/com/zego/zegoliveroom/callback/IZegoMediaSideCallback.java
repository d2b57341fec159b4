package com.zego.zegoliveroom.callback;

import java.nio.ByteBuffer;

/** Stand-in for the Zego SDK: side data that came along with a played stream. */
public interface IZegoMediaSideCallback {
    void onRecvMediaSideInfo(String streamID, ByteBuffer data, int dataLen);
}
