/*
 * Shows a ranking in a RankingFragment placed in a full-size container. The fragment gets the "id"
 * (0 when absent) and "name" intent extras, and is added under the container's getLeft2() id
 * through a support-library transaction committed in onCreate.
 */
package com.ralnenix.karaoke.phone.community;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.phone.BaseActivity;

public class RankActivity extends BaseActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		UIRelativeLayout container = new UIRelativeLayout(this);
		container.setSize(-1, -1);
		container.setViewId(1900);
		root.addChild(container);
		
		RankingFragment rankingFragment = new RankingFragment();
		rankingFragment.setRankArgs(getIntent().getIntExtra("id", 0), getIntent().getStringExtra("name"));
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.add(container.getLeft2(), rankingFragment);
		transaction.commit();
		
	}
}
