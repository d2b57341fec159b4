/*
 * Shows the ranking rules page: a title bar with the rule title and a back image given by one
 * drawable, plus a full-size UIWebView positioned against the title bar's getLeft2() id.
 * RankRuleController loads the data and handles going back through an ActivityPageSwitcher for
 * this activity.
 */
package com.ralnenix.karaoke.phone.community;

import android.os.Bundle;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.controller.community.RankRuleController;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIWebView;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.community.IRankRuleController;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;

public class RankRuleActivity extends BaseActivity {
	TitleBarView titleView;
	RankRuleController rankRuleController;
	UIWebView contentView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleView = new TitleBarView(this, IUIBaseTitleView.TITLE.USE_NOTIFICATION);
		titleView.addTextButton(ResourceUtil.getString(R.string.rank_rule));
		// Only one drawable is passed, while the other screens pass a two-entry array.
		titleView.addImageButton(new int[] {R.drawable.k40_tongyong_dbbt_fh_wdj });
		titleView.setViewId(123);
		titleView.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
			@Override
			public void onLeftClick(IUIViewBase button) {
				rankRuleController.goBack();
			}

			// No right-side button is added to this title bar, so this handler is left empty.
			@Override
			public void onRightClick(IUIViewBase button) {
			}
		});
		root.addChild(titleView);
		contentView = new UIWebView(this);
		contentView.setSize(-1, -1);
		root.addChild(contentView, -1, 3, titleView.getLeft2());
		rankRuleController = new RankRuleController();
		rankRuleController.setListener(new IRankRuleController.IRankRuleControllerListener() {
			@Override
			public IPageSwitcher getPageSwitcher() {
				return new ActivityPageSwitcher(RankRuleActivity.this);
			}
		});
		// The web view is not handed to the controller in this code; loadData runs once, after the
		// listener is set.
		rankRuleController.loadData();
	}

}
