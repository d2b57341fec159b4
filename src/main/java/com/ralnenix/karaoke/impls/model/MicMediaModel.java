package com.ralnenix.karaoke.impls.model;

import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ILiveMicMediaModel;

/**
 * A mic turn with a media stream: the stream's URL and the diamond tickets it earned.
 */
public class MicMediaModel extends MicModel implements ILiveMicMediaModel {
    public int diamondTicket;
    private String mediaUrl;

    @Override
    public void parseMicInfo(IJson json) {
        super.parseMicInfo(json);
        if (micInfo != null) {
            mediaUrl = micInfo.getString("mediaUrl");
        }
    }

    /** The mic info last parsed; null while nobody is on the mic. */
    public IJson getMediaModel() {
        return micInfo;
    }

    @Override
    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    @Override
    public String getMediaUrl() {
        return mediaUrl;
    }
}
