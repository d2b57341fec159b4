/*
 * Parses a reply about one message into three comment and user models. The models are built when
 * the object is created and filled in place by parseJson, so the getters never return null, even
 * when the reply lacks the optional parts.
 */
package com.ralnenix.karaoke.impls.business.ugc;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.model.CommunityCommentModel;
import com.ralnenix.karaoke.impls.model.CommunityUserModel;
import com.ralnenix.karaoke.interfaces.business.ugc.IUgcMessageInfoResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ICommunityCommentModel;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;

public class UgcMessageInfoResult extends BaseBusinessResult implements IUgcMessageInfoResult {
	ICommunityCommentModel comment = new CommunityCommentModel();
	ICommunityCommentModel replyComment = new CommunityCommentModel();
	ICommunityUserModel ownUser = new CommunityUserModel();


	public ICommunityCommentModel getComment() {
		return comment;
	}

	public ICommunityUserModel getOwnUser() {
		return ownUser;
	}

	public ICommunityCommentModel getReplyComment() {
		return replyComment;
	}

	@Override
	public void parseJson(IJson json) {
		super.parseJson(json);
		// "comment" is read without a has() check, so the main comment model is always passed
		// whatever getJson returns.
		IJson tempJson = json.getJson("comment");
		comment.parseJson(tempJson);
		if (json.has("ownUser")) {
			ownUser.parseJson(json.getJson("ownUser"));
		}
		// The reply key is all lower case ("replycomment"). When it is absent, replyComment stays
		// the empty model built at construction.
		if (json.has("replycomment")) {
			IJson replycommentJson = json.getJson("replycomment");
			replyComment.parseJson(replycommentJson);
		}
	}
}
