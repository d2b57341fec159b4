/*
 * Hosts EditRoomInfoFragment as the root fragment and passes it the launching intent's room id,
 * edit flag, title and content as fragment arguments. Missing extras become 0, false or null; a
 * missing title or content replaces the empty-string field defaults with null.
 */
package com.ralnenix.karaoke.phone.live;

import android.content.Intent;
import android.os.Bundle;

import com.ralnenix.karaoke.phone.BaseFragment;
import com.ralnenix.karaoke.phone.BaseFragmentActivity;

public class EditActivity extends BaseFragmentActivity {
	EditRoomInfoFragment editFragment;
	boolean isEditing = false;
	int roomId;
	String titleText = "";
	String content = "";
	boolean isUpEdit = false;
	
	@Override
	protected BaseFragment createRootFragment() {
		Intent intent = getIntent();
		roomId = intent.getIntExtra("roomId", 0);
		isUpEdit = intent.getBooleanExtra("isUpEdit", false);
		titleText = intent.getStringExtra("titleText");
		content = intent.getStringExtra("content");
		isEditing = false;
		editFragment = new EditRoomInfoFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("roomId", roomId);
		bundle.putBoolean("isUpEdit", isUpEdit);
		bundle.putString("titleText", titleText);
		bundle.putString("content", content);
		editFragment.setArguments(bundle);
		return editFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
