/*
 * Holds an activity-participation entry, which FriendCircleModel builds from
 * content.addActivityUgc for type 18. parseJson reads id, text and commentNum, then hands the
 * nested ugc and activity objects to a new CommunityUgcModel and a new CommunityActivityModel. No
 * key is checked with has first, so each one is read even when the server leaves it out.
 */
package com.ralnenix.karaoke.impls.model;

import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ICommunityActivityModel;
import com.ralnenix.karaoke.interfaces.model.ICommunityUgcModel;
import com.ralnenix.karaoke.interfaces.model.IFriendCircleParticipateActivityModel;

/**
 * 参加活动
 */
public class FriendCircleParticipateActivityModel extends BaseModel implements IFriendCircleParticipateActivityModel {


    private int id;
    private String text;
    private ICommunityUgcModel ugc;
    private ICommunityActivityModel activity;
    private String commentNum;

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public ICommunityUgcModel getUgc() {
        return ugc;
    }

    @Override
    public ICommunityActivityModel getActivity() {
        return activity;
    }

    public String getCommentNum() {
        return commentNum;
    }

    @Override
    public void parseJson(IJson data) {
        // Fresh ugc and activity models are created on every call, replacing any from an earlier
        // parse.
        id = data.getInt("id");
        text = data.getString("text");
        commentNum = data.getString("commentNum");
        IJson ugcnModelKey = data.getJson("ugc");
        this.ugc = new CommunityUgcModel();
        this.ugc.parseJson(ugcnModelKey);
        IJson activityModel = data.getJson("activity");
        activity = new CommunityActivityModel();
        activity.parseJson(activityModel);
    }
}
