package com.ralnenix.karaoke.impls.business.activity;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.model.CommunityCommentModel;
import com.ralnenix.karaoke.interfaces.business.activity.IActivityGetCommentResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ICommunityCommentModel;

import java.util.ArrayList;

/**
 * The comments on an activity, in "list".
 */
public class ActivityCommentResult extends BaseBusinessResult implements IActivityGetCommentResult {

    private final ArrayList<ICommunityCommentModel> comments = new ArrayList<ICommunityCommentModel>();

    @Override
    public void parseJson(IJson json) {
        super.parseJson(json);
        for (IJson item : json.getJsonArray("list")) {
            ICommunityCommentModel model = new CommunityCommentModel();
            model.parseJson(item);
            comments.add(model);
        }
    }

    @Override
    public ArrayList<ICommunityCommentModel> getComments() {
        return comments;
    }
}
