package com.zego.zegoliveroom.callback;

import java.util.HashMap;

/** Stand-in for the Zego SDK: a live event (such as a broken or retried stream) and its details. */
public interface IZegoLiveEventCallback {
    void onLiveEvent(int event, HashMap<String, String> info);
}
