/*
 * Builds a list of twenty generated members and hands it to the listener, with false as the second
 * argument to onMembersChanged. refreshMembers rebuilds the same list on each call.
 */
package com.ralnenix.karaoke.phone.newlives;

import android.content.Context;

import com.ralnenix.karaoke.impls.model.LiveMemberUserModel;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;
import com.ralnenix.karaoke.phone.live.MemberListListener;

import java.util.ArrayList;

public class LiveMemberLoader2 {

	MemberListListener listener;
	Context context;

	public LiveMemberLoader2(Context context, MemberListListener l) {
		this.context = context;
		this.listener = l;
	}

	private void loadMembers() {
		final int memberCount = 20;
		ArrayList<LiveMemberUserModel> models = new ArrayList<LiveMemberUserModel>();

		for (int i = 0; i < memberCount; i++) {
			LiveMemberUserModel item = new LiveMemberUserModel();
			item.name = "name" + i;
			// Even indexes get the woman sex ordinal and odd ones get man; levels run from 10 to
			// 29.
			item.sex = (i % 2 == 0) ? ICommunityUserModel.CommunityUserSex.woman.ordinal() : ICommunityUserModel.CommunityUserSex.man.ordinal();
			item.setImage("http://img1.example/images_20160630_377e1237-cf95-4832-8377-ab103c119d99.jpg?imageMogr2/thumbnail/360x");
			item.setLevel(10 + i);
			item.setBirthday("1990-1-1");
			models.add(item);
		}

		// With a null listener the list is built and discarded.
		if (listener != null) {
			listener.onMembersChanged(models, false);
		}
	}

	public void refreshMembers(int page, boolean clearCache) {
		loadMembers();
	}
}
