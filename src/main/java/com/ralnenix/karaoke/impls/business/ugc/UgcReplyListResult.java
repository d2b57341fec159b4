/*
 * Parses the "list" array of a reply into comment models, one per element in reply order, and
 * returns them as the replies.
 */
package com.ralnenix.karaoke.impls.business.ugc;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.model.CommunityCommentModel;
import com.ralnenix.karaoke.interfaces.business.ugc.IUgcReplyListResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ICommunityCommentModel;

import java.util.ArrayList;

public class UgcReplyListResult extends BaseBusinessResult implements IUgcReplyListResult {
	ArrayList<ICommunityCommentModel> comments = new ArrayList<>();

	@Override
	public ArrayList<ICommunityCommentModel> getReplies() {
		return comments;
	}

	@Override
	public void parseJson(IJson json) {
		super.parseJson(json);
		IJson[] temps = json.getJsonArray("list");
		// A missing array returns early and leaves the list empty. Nothing clears the list, so a
		// second parse appends to the first.
		if (temps == null) return;
		for (IJson tempJson : temps) {
			ICommunityCommentModel comment = new CommunityCommentModel();
			comment.parseJson(tempJson);
			comments.add(comment);
		}
	}
}
