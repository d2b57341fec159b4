/*
 * Extends the mic model with a media stream. After the base class picks the mic-info object, the
 * same object also yields the media URL, mic id, video flag, stream id and title, push and play
 * URLs and a prompt. Because the base parseJson calls parseMicInfo, these fields are filled from
 * either entry point.
 */
package com.ralnenix.karaoke.impls.model;

import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ILiveMicMediaModel;

/**
 * A mic turn with a media stream: the stream's URL and the diamond tickets it earned.
 */
public class MicMediaModel extends MicModel implements ILiveMicMediaModel {
    /**
     * Public and never set here; callers write and read it directly.
     */
    public int diamondTicket;
    private String mediaUrl;
    private int micId;
    private boolean video;
    private String streamId;
    private String streamTitle;
    private String pushUrl;
    private String playUrl;
    /**
     * Starts empty so getPrompt has a value before any parse.
     */
    private String prompt = "";

    @Override
    public void parseMicInfo(IJson json) {
        super.parseMicInfo(json);
        // micInfo can still hold an earlier object when the new input gave none, and then these
        // fields are read again from that earlier object.
        if (micInfo != null) {
            mediaUrl = micInfo.getString("mediaUrl");
            micId = micInfo.getInt("maiId");
            // Only an isVideo of exactly 1 counts as video.
            video = micInfo.getInt("isVideo") == 1;
            streamId = micInfo.getString("streamId");
            streamTitle = micInfo.getString("streamTitle");
            pushUrl = micInfo.getString("pushUrl");
            playUrl = micInfo.getString("playUrl");
            prompt = micInfo.getString("prompt");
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

    @Override
    public int getMicId() {
        return micId;
    }

    @Override
    public boolean isVideo() {
        return video;
    }

    @Override
    public String getStreamId() {
        return streamId;
    }

    @Override
    public String getStreamTitle() {
        return streamTitle;
    }

    @Override
    public String getPushUrl() {
        return pushUrl;
    }

    @Override
    public String getPlayUrl() {
        return playUrl;
    }

    @Override
    public String getPrompt() {
        return prompt;
    }
}
