/*
 * Carries a plain toast text: parseBodyJson copies body.msg into content, and processMessage hands
 * it to the listener's onSysToast on the main thread.
 */
package com.ralnenix.karaoke.impls.business.live.model.zego;

import com.ralnenix.karaoke.util.MainThreadDispatcher;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.live.ILiveRoomServiceListener;

public class SysToastMessage extends LiveMessage {

    public String content;

    @Override
    void parseBodyJson(IJson content) {
        if (content == null) {
            return;
        }

        if (content.has("body")) {
            IJson bodyJson = content.getJson("body");
            if (bodyJson.has("msg")) {
                // this. is required because the parameter named content shadows the field.
                this.content = bodyJson.getString("msg");
            }
        }
    }

    @Override
    public void processMessage(final ILiveRoomServiceListener messageListener, final long time) {

        if (messageListener != null) {
            MainThreadDispatcher.postTask(new Runnable() {
                @Override
                public void run() {
                    if (messageListener != null) {
                        // content is still null if the body or its "msg" key was missing, and it
                        // is passed on as is.
                        messageListener.onSysToast(content);
                    }
                }
            });
        }
    }
}
