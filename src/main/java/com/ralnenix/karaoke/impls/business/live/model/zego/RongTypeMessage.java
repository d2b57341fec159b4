package com.ralnenix.karaoke.impls.business.live.model.zego;

import com.ralnenix.karaoke.interfaces.json.IJson;

/**
 * The content of a room chat line: its text and the picture (1 to 7) it is shown with. Gson writes
 * it under the field names, and parseJson reads the same keys back.
 */
public class RongTypeMessage {
    public String msg;
    public int pictureId;

    public void parseJson(IJson json) {
        if (json.has("msg")) {
            msg = json.getString("msg");
        }
        if (json.has("pictureId")) {
            pictureId = json.getInt("pictureId");
        }
    }
}
