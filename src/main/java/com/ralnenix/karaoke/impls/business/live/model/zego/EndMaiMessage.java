/*
 * Turns an end-of-mic event into a room notice. The nested body supplies the notice text and a
 * user. processMessage posts the text as a public notice line and then calls onMicEnded, both
 * inside one main-thread task.
 */
package com.ralnenix.karaoke.impls.business.live.model.zego;

import com.ralnenix.karaoke.impls.business.live.play.CurrentRoom;
import com.ralnenix.karaoke.impls.model.CommunityUserModel;
import com.ralnenix.karaoke.impls.model.LiveMessageModel;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.live.ILiveRoomServiceListener;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;
import com.ralnenix.karaoke.interfaces.model.ILiveMessageModel;
import com.ralnenix.karaoke.util.MainThreadDispatcher;

public class EndMaiMessage extends LiveMessage {
    public String msg;
    public ICommunityUserModel userModel;

    @Override
    void parseBodyJson(final IJson body) {

        // A null body leaves msg and userModel null.
        if (body == null) {

            return;
        }
        if (body.has("body")) {

            IJson biaoqingJson = body.getJson("body");
            if (biaoqingJson.has("user")) {
                userModel = new CommunityUserModel();
                userModel.parseJson(biaoqingJson.getJson("user"));

            }
            if (biaoqingJson.has("msg")) {

                msg = biaoqingJson.getString("msg");

            }

        }
    }

    @Override
    public void processMessage(final ILiveRoomServiceListener messageListener, long roomId) {

        if (messageListener != null) {


            MainThreadDispatcher.postTask(new Runnable() {
                @Override
                public void run() {


                    ILiveMessageModel messageModel = new LiveMessageModel();

                    // The text is shown as it arrived; unlike the gag messages no {userName}
                    // substitution is done here, and userModel is not read.
                    messageModel.setTextMessage(CurrentRoom.noticeMessageType, msg, "", 1);
                    messageListener.onPublicMessage(messageModel);
                    // Called after the public line within the same task, so listeners receive the
                    // notice first.
                    messageListener.onMicEnded();
                }
            });
        }
    }
}
