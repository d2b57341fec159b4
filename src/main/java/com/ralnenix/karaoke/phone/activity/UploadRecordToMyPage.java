package com.ralnenix.karaoke.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.WindowManager;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.data.UtilsFactory;
import com.ralnenix.karaoke.dialog.OptionListDialog;
import com.ralnenix.karaoke.impls.ui.base.DividerView;
import com.ralnenix.karaoke.impls.ui.base.EditTextView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.interfaces.utils.IInputUtils;
import com.ralnenix.karaoke.phone.BaseActivity;
import com.ralnenix.karaoke.util.TextStyler;
import com.ralnenix.karaoke.util.Toasts;

import java.util.ArrayList;

public class UploadRecordToMyPage extends BaseActivity {
	private TitleBarView titleView;
	private EditTextView countView;
	private UITextView targetLabel;
	private UITextView privacyLabel;
	private ArrayList<String> targetNames=new ArrayList<String>();
	int[]targetTypes={0,2,3};
	private ArrayList<String> selectedUsers=new ArrayList<String>();
	private int selectedTarget=0;//默认全公开
	String[]targetLabels={ResourceUtil.getString(R.string.upload_word_syrkj),ResourceUtil.getString(R.string.upload_word_zdhykj),ResourceUtil.getString(R.string.upload_word_zywkj)};
	private Context appContext;

	private void fillTargetNames() {
		for (String t : targetLabels) {
			targetNames.add(t);
		}
	}

	private void bindListeners() {
		privacyLabel.setOnClickListener(new IUIViewBase.OnClickListener() {
			public void onClick(IUIViewBase v) {
				IInputUtils utils = UtilsFactory.getInstance().getInputUtils();
				utils.showSoftInput(UploadRecordToMyPage.this, root.getView());
				OptionListDialog optionListDialog = new OptionListDialog(appContext, targetNames);
				optionListDialog.setListener(new OptionListDialog.ItemClickListener() {
					public void onItemSelected(int index) {
						Toasts.showToast(appContext, targetNames.get(index));
						selectedTarget=targetTypes[index];
						targetLabel.setText(targetLabels[index]);
						if (index == 1) {
							Intent intent = new Intent(appContext, AddBlackActivity.class);
							intent.putStringArrayListExtra("", selectedUsers);
							intent.putExtra("type", "UploadRecordType");
							startActivityForResult(intent, 1);
						}
					}

				});
				optionListDialog.show();

			}

		});
		titleView.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
			public void onRightClick(IUIViewBase arg0) {
			}

			public void onLeftClick(IUIViewBase arg0) {
				finish();
			}
		});
	}

	private void initViews() {
		root.setBackgroundColor(0xFFFFFFFF);
		titleView = new TitleBarView(this, IUIBaseTitleView.TITLE.USE_NOTIFICATION);
		String title = getIntent().getStringExtra("titleText");
		titleView.setTitle(title);
		titleView.setViewId(231);
		titleView.setSize(-1, -2);
		titleView.setRightText(ResourceUtil.getString(R.string.upload_word_share));
		titleView.setTitle(ResourceUtil.getString(R.string.ty_scwdzy));
		titleView.setLeftImages(new int[]{});
		root.addView(titleView);
		countView = new EditTextView(getBaseContext());
		countView.setTextColor(0xFF444444);
		countView.setMarginsAndSize(36, 48, -1, -2);
		countView.setPadding(0, 0, 12, 0);
		countView.setViewId(3648);
		TextStyler.applyStyle(countView, 1);
		countView.setBackgroundColor(0x0);
		TextStyler.applyStyle(countView, 1);
		root.addView(countView, -1, 3, titleView.getViewId());
		UIRelativeLayout targetLayout = new UIRelativeLayout(this);
		targetLayout.setSize(-1, 128);
		targetLayout.setGravity(15);
		targetLayout.setBackgroundColor(0xFFFFFFFF);
		privacyLabel = new UITextView(this);
		privacyLabel.setText(ResourceUtil.getString(R.string.upload_word_yssz));
		privacyLabel.setMarginsAndSize(36, 0, -2, -2);
		TextStyler.applyStyle(privacyLabel, 1);
		targetLayout.addView(privacyLabel, 9, 15);
		UIImageView arrow = new UIImageView(this);
		arrow.setImageResource(R.drawable.k40_tongyong_xyjt_wdj);
		arrow.setSize(-2, -2);
		arrow.setRightMargin(36);
		arrow.setViewId(3622);
		targetLayout.addView(arrow, 11, 15);
		targetLabel = new UITextView(this);
		targetLabel.setSize(-2, -2);
		targetLabel.setText(ResourceUtil.getString(R.string.upload_word_syrkj));
		TextStyler.applyStyle(targetLabel, 3);
		targetLayout.addView(targetLabel, 15, 0, arrow.getViewId());
		root.addView(targetLayout, 12);
		DividerView dividerLine = new DividerView(this);
		dividerLine.setBackgroundColor(Color.rgb(200, 200, 200));
		dividerLine.setSize(-1, 36);
		dividerLine.setBottomMargin(128);
		root.addView(dividerLine, 12);
		UtilsFactory.getInstance().getInputUtils().hideSoftInput(this);
		countView.requestFocus();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == 2) {
			selectedUsers = data.getStringArrayListExtra("");
			countView.setText(selectedUsers.size() + "");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		super.onCreate(savedInstanceState);
		appContext = this;
		initViews();
		fillTargetNames();
		bindListeners();
	}

	@Override
	protected void onPause() {
		super.onPause();

		UtilsFactory.getInstance().getInputUtils().showSoftInput(this, root.getView());
	}
}
