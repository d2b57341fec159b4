/*
 * Adds an activity score to a community UGC record. The base fields are parsed first, then
 * "activityScore" is read without a has check and returned by getScore.
 */
package com.ralnenix.karaoke.impls.model;

import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ICommunityActivityUgcModel;

public class CommunityActivityUgcModel extends CommunityUgcModel implements ICommunityActivityUgcModel {
    @Override
    public void parseJson(IJson json) {
        super.parseJson(json);
        score = json.getInt("activityScore");
    }

    @Override
    public int getScore() {
        return score;
    }

    private int score;
}
