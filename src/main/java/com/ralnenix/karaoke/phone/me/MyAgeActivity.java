/*
 * Lets the user pick one of six age ranges, shown as icons in two columns under a title bar.
 * onCreate reads the current value from the "age" intent extra, highlights the matching icon, and
 * stores the chosen string in a hidden EditTextView. Each icon's tap listener updates selectAge,
 * currentPoisition and the hidden text together, then redraws every icon as selected or normal.
 * The right title button reads the hidden text, and the left one calls the controller's saveAge.
 * The AgeController is created last and given a listener that returns the shared page switcher.
 */
package com.ralnenix.karaoke.phone.me;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.ViewGroup.LayoutParams;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.controller.me.AgeController;
import com.ralnenix.karaoke.impls.ui.base.EditTextView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.me.IMyAgeActivityController;
import com.ralnenix.karaoke.interfaces.ui.base.IUIEditText;
import com.ralnenix.karaoke.interfaces.ui.base.IUIImageView;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.phone.util.ActivityPageSwitcher;
import com.ralnenix.karaoke.phone.util.ShakeHelper;
import com.ralnenix.log.Logger;

public class MyAgeActivity extends BaseActivity{
	TitleBarView titleView;
	IUIEditText ageEditText;
	String[] ageList;
	/**
	 * Holds the six icons in ageList order. Index i also picks normalIcons[i] and
	 * selectedIcons[i], so these arrays stay aligned and ageList must have at least six entries.
	 */
	IUIImageView[] ageImageViews=new IUIImageView[6];
	int[] normalIcons={R.drawable.k40_tongyong_sznl_70q_wdj,R.drawable.k40_tongyong_sznl_70h_wdj,R.drawable.k40_tongyong_sznl_80h_wdj,R.drawable.k40_tongyong_sznl_90h_wdj,R.drawable.k40_tongyong_sznl_00h_wdj,R.drawable.k40_tongyong_sznl_10h_wdj};
	int[] selectedIcons={R.drawable.k40_tongyong_sznl_70q_dj,R.drawable.k40_tongyong_sznl_70h_dj,R.drawable.k40_tongyong_sznl_80h_dj,R.drawable.k40_tongyong_sznl_90h_dj,R.drawable.k40_tongyong_sznl_00h_dj,R.drawable.k40_tongyong_sznl_10h_dj};
	String selectAge="";
	/**
	 * Index of the highlighted icon. It stays 0 when the intent has no age or one that is not in
	 * ageList.
	 */
	int currentPoisition=0;
	IMyAgeActivityController controller;
	IPageSwitcher pageSwitcher;
	
	public void initView() {
		
		titleView = new TitleBarView(this, IUIBaseTitleView.TITLE.USE_NOTIFICATION);
		titleView.addImageButton(new int[] {
				R.drawable.k40_tongyong_dbbt_fh_wdj,
				R.drawable.k40_tongyong_dbbt_fh_dj });
		
		titleView.addTextButton(ResourceUtil.getString(R.string.age));
		titleView.addRightTextButton(ResourceUtil.getString(R.string.ty_wc));
		titleView.setId(31);
		root.addChild(titleView);
		titleView.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
			
			@Override
			public void onRightClick(IUIViewBase arg0) {
				Logger.i("onRightClick","age="+ageEditText.getText());
				ShakeHelper.getInstance().notifyClick(ageEditText.getText());
				pageSwitcher.showProfilePage();
			}
			
			@Override
			public void onLeftClick(IUIViewBase arg0) {
				// The left button hands saving over to the controller.
				controller.saveAge();
			}
		});


	}

	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Null when the intent has no "age" extra. The icon loop checks for null before comparing.
		selectAge=getIntent().getStringExtra("age");
		Logger.i("onCreate","ageType="+selectAge);
		pageSwitcher=new ActivityPageSwitcher(this);
		// initView runs before ageEditText is built. Its listeners read that field only when
		// tapped.
		initView();
		ageEditText=new EditTextView(this);
		ageEditText.setId(1245);
		ageEditText.setVisible(false);
		UILinearLayout leftLayout=new UILinearLayout(this);
		leftLayout.setId(4096);
		leftLayout.setPadding(0, 92, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		leftLayout.setEnabled(false);
		leftLayout.setElevation(17);
		root.addChildWithMargins(leftLayout, 14, 3, titleView
				.getLeft2());
		UILinearLayout rightLayout=new UILinearLayout(this);
		rightLayout.setId(4097);
		rightLayout.setPadding(0, 92, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		rightLayout.setEnabled(false);
		rightLayout.setElevation(17);
		// The right column is positioned using leftLayout's edge, so leftLayout must be added
		// first.
		root.addChildWithBounds(rightLayout, -1, 14, root.getLeft2(), 3, leftLayout.getLeft2());
		ageList=getBaseContext().getResources().getStringArray(R.array.age_list);
		// Icons 0 to 2 go into the left column and 3 to 5 into the right. The first icon of each
		// column is sized 172 by 172, and the others get padding instead. For example, an extra
		// equal to ageList[4] sets currentPoisition to 4 and draws the second icon of the right
		// column as selected.
		for (int i=0;i<6;++i){
			IUIImageView imageView=new UIImageView(this);
			imageView.setId(4098+i);
			if (i==0||i==3){
				imageView.setSize(172, 172);
			}else{
				imageView.setPadding(128, 0, 172, 172);
			}
			
			if (i<3){
				if(selectAge!=null&&ageList[i].equals(selectAge)){
					currentPoisition=i;
					imageView.setImageDrawable(getResources().getDrawable(selectedIcons[i]));
				}else{
					imageView.setImageDrawable(getResources().getDrawable(normalIcons[i]));
				}
				leftLayout.addChild(imageView);
			}else{
				if(selectAge!=null&&ageList[i].equals(selectAge)){
					currentPoisition=i;
					imageView.setImageDrawable(getResources().getDrawable(selectedIcons[i]));
				}else{
					imageView.setImageDrawable(getResources().getDrawable(normalIcons[i]));
				}
				rightLayout.addChild(imageView);
			}
			ageImageViews[i]=imageView;
		}
		// With no match, the hidden text still falls back to ageList[0], while no icon is drawn as
		// selected.
		ageEditText.setText(ageList[currentPoisition]);
		for (int i=0;i<ageImageViews.length;++i){
			// The index is copied into a final local, so each listener keeps its own position.
			final int index=i;
			ageImageViews[i].setOnClickListener(new IUIViewBase.OnClickListener() {
				
				@Override
				public void onClick(IUIViewBase arg0) {
					selectAge=ageList[index];
					currentPoisition=index;
					ageEditText.setText(ageList[index]);
					Logger.i("current","age="+ageList[index]);
					ageImageViews[index].setImageDrawable(getResources().getDrawable(selectedIcons[index]));
					// Every other icon is reset to its normal drawable, so only the tapped icon
					// stays selected.
					for (int i=0;i<6;++i) {
						if(index!=i){
							ageImageViews[i].setImageDrawable(getResources().getDrawable(normalIcons[i]));
						}
					}
				}
			});
			
		}
		
		// The controller is built after all views, so init runs on a fully built page.
		controller=new AgeController();
		controller.setListener(new IMyAgeActivityController.IMyAgeActivityControllerListener() {
			
			@Override
			public void showLoading() {
				
			}
			
			@Override
			public void hideLoading() {
				
			}
			
			@Override
			public IPageSwitcher getPageSwitcher() {
				// Returns the single switcher created at the start of onCreate.
				return pageSwitcher;
			}
			
			@Override
			public void showError(String msg) {
				
			}
		});
		controller.init();
	}

}
