package com.ralnenix.karaoke.phone.me.myfamily;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.phone.BaseActivity;

/**
 * Creating a family, or editing one: the family form fills the page. With a "model" extra the
 * form edits that family, without one it creates a new family.
 */
public class FamilyCreateActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		UIRelativeLayout container = new UIRelativeLayout(this);
		container.setSize(-1, -1);
		container.setViewId(1900);
		root.addChild(container);

		// the form reads its arguments unconditionally, so a create call gets an empty set
		FamilyCreateFragment fragment = new FamilyCreateFragment();
		Bundle extras = getIntent().getExtras();
		fragment.setArguments(extras != null ? extras : new Bundle());
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.add(container.getLeft2(), fragment);
		transaction.commit();
	}
}
