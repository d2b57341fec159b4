package com.ralnenix.karaoke.impls.business.live.model.zego;

import android.content.Context;

import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.live.ILiveRoomServiceListener;

/**
 * Base for live-room messages. parseJson reads the shared "idiot" object and then delegates to the
 * subclass's parseBodyJson. processMessage lets each subclass deliver its result to a listener.
 */
public abstract class LiveMessage {

    /**
     * Set only by the context constructor; it stays null with the no-argument one.
     */
    Context mContext;

    public LiveMessage() {

    }

    public LiveMessage(Context context) {
        mContext = context;
    }

    public String cmdType;

    public LiveMessageIdiot idiot;

    public void parseJson(IJson json) {
        if (null != json) {
            try {
                // idiot is filled before parseBodyJson runs, so subclasses can rely on it during
                // and after parsing.
                if (json.has("idiot")) {
                    idiot = new LiveMessageIdiot();
                    idiot.parseJson(json.getJson("idiot"));
                }
                parseBodyJson(json);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    abstract void parseBodyJson(IJson json);

    abstract void processMessage(ILiveRoomServiceListener messageListener, long roomId);
}
