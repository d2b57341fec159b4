/*
 * User model with an extra comment count. parseJson runs the parent parse and then reads
 * "commentCount" from the same object with no presence check.
 */
package com.ralnenix.karaoke.impls.model;

import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ICreatActivModel;

public class CreatActivModel extends CommunityUserModel implements ICreatActivModel {
    private int commentCount;

    public int getCommentCount() {
        return commentCount;
    }

    @Override
    public void parseJson(IJson json) {
        super.parseJson(json);
        commentCount = json.getInt("commentCount");
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }
}
