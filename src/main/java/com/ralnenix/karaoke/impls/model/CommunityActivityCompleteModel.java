/*
 * Extends the base activity parse with detail fields: the announcement, the entry and upload limit
 * codes, and the scoring code. The getters map each integer code to an enum value.
 */
package com.ralnenix.karaoke.impls.model;

import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ICommunityActivityCompleteModel;

public class CommunityActivityCompleteModel extends CommunityActivityModel implements ICommunityActivityCompleteModel {
    @Override
    public void parseJson(IJson json) {
        // The base parse runs first, and the detail keys are then read from the same object.
        // super.describe is assigned explicitly, so the parent's getDescribe returns the value
        // read here.
        super.parseJson(json);
        // The announcement comes from the "content" key, and "limitUpType" feeds uploadLimitType.
        // None of these keys is checked with has.
        announce = json.getString("content");
        limitType = json.getInt("limitType");
        uploadLimitType = json.getInt("limitUpType");
        scoreType = json.getInt("scores_type");
        super.describe = json.getString("describe");
        contentUrl = json.getString("contentUrl");
        desctips = json.getString("desctips");
    }

    @Override
    public String getAnnoucement() {
        return announce;
    }

    @Override
    public ActivityLimitType getLimitType() {
        // Code 0 maps to none and 1 maps to singer. Any other value, such as 2 or -1, maps to
        // songs.
        if (limitType == 0) {
            return ActivityLimitType.none;
        } else if (limitType == 1) {
            return ActivityLimitType.singer;
        }
        return ActivityLimitType.songs;
    }

    @Override
    public ActivityUploadLimitType getUploadLimitType() {
        // Only 0 means none. Every other code, for example 1 or 2, yields camera.
        if (uploadLimitType == 0) {
            return ActivityUploadLimitType.none;
        }
        return ActivityUploadLimitType.camera;
    }

    @Override
    public ActivityScoreType getScoreType() {
        // Codes 3 and 4 both map to flowerTime. Code 0, 6 or any other unlisted value falls
        // through to giftTime.
        if (scoreType == 1) {
            return ActivityScoreType.play;
        } else if (scoreType == 2) {
            return ActivityScoreType.flower;
        } else if (scoreType == 3 || scoreType == 4) {
            return ActivityScoreType.flowerTime;
        } else if (scoreType == 5) {
            return ActivityScoreType.contribution;
        } else {
            return ActivityScoreType.giftTime;
        }
    }

    private String announce;
    private int limitType;
    private int uploadLimitType;
    private int scoreType;

    private String describe;

    private String contentUrl;


    public String getDesctips() {
        return desctips;
    }

    private String desctips;
}
