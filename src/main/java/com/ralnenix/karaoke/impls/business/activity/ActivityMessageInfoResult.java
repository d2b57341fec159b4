/*
 * Parses a message-info reply into the envelope, one comment model and one user model. Each nested
 * object is read only when the reply has it.
 */
package com.ralnenix.karaoke.impls.business.activity;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.model.CommunityCommentModel;
import com.ralnenix.karaoke.impls.model.CommunityUserModel;
import com.ralnenix.karaoke.interfaces.business.activity.IActivityMessageInfoResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ICommunityCommentModel;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;

/**
 * One message of an activity's board: the message in "comment" and its writer in "user".
 */
public class ActivityMessageInfoResult extends BaseBusinessResult implements IActivityMessageInfoResult {

    /**
     * Both models are created with the result, so the getters never return null. A part missing
     * from the reply leaves its model unfilled.
     */
    private final ICommunityCommentModel comment = new CommunityCommentModel();
    private final ICommunityUserModel user = new CommunityUserModel();

    @Override
    public void parseJson(IJson json) {
        super.parseJson(json);
        IJson commentJson = json.getJson("comment");
        // Each lookup is checked on its own, so a reply with a user but no comment still fills the
        // user.
        if (commentJson != null) {
            comment.parseJson(commentJson);
        }
        IJson userJson = json.getJson("user");
        if (userJson != null) {
            user.parseJson(userJson);
        }
    }

    @Override
    public ICommunityCommentModel getComment() {
        return comment;
    }

    @Override
    public ICommunityUserModel getUser() {
        return user;
    }
}
