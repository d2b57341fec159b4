/*
 * Result of getMessageInfo, pairing the message as a comment model with a user model and adding no
 * status fields of its own.
 */
package com.ralnenix.karaoke.interfaces.business.activity;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.model.ICommunityCommentModel;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;

public interface IActivityMessageInfoResult extends IBaseBusinessResult {
    ICommunityCommentModel getComment();

    ICommunityUserModel getUser();
}
