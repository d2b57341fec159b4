/*
 * Builds one list row for a live room. A cover image sits on one side, and a vertical stack beside
 * it holds the room name, the owner name and an icon with the room count, with a line along the
 * bottom. The constructor builds the whole view tree once. setModel only refills the three texts
 * and the cover image, so the same row can be reused for another room model.
 */
package com.ralnenix.karaoke.phone.live;

import android.content.Context;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.widget.BaseListItemView;
import com.ralnenix.karaoke.impls.ui.widget.RemoteImageView;
import com.ralnenix.karaoke.interfaces.model.ILiveRoomInfoModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIRelativeLayout;
import com.ralnenix.karaoke.util.TextStyler;

public class LiveRoomInfoView extends BaseListItemView<ILiveRoomInfoModel> {
	/**
	 * Only these four children are kept as fields because setModel updates them after
	 * construction. The remaining views are configured once in the constructor and never touched
	 * again.
	 */
	RemoteImageView cover;
	UITextView nameText;
	UITextView ownerText;
	UITextView numberText;

	public LiveRoomInfoView(Context context) {
		super(context);
		IUIRelativeLayout contentHolder = new UIRelativeLayout(context);
		contentHolder.setViewId(25);
		contentHolder.setSize(-1, 268);
		setRootView(contentHolder);

		// cover has to be added and given its id before infoHolder, because infoHolder's placement
		// rule is built from cover.getLeft2().
		cover = new RemoteImageView(context);
		cover.setViewId(411);
		cover.setPadding(36, 22, 288, 216);
		cover.setGravity(16);
		contentHolder.addChild(cover);

		UIRelativeLayout infoHolder = new UIRelativeLayout(context);
		infoHolder.setSize(-2, -1);
		infoHolder.setTopMargin(12);
		infoHolder.setLeftMargin(36);
		contentHolder.addChildWithRules(infoHolder, -1, 15, 1, cover.getLeft2());

		// The name, owner and count rows are stacked inside this vertical holder, in the order in
		// which they are added below.
		UILinearLayout textHolder = new UILinearLayout(context);
		textHolder.setSize(-2, -2);
		textHolder.setLeftMargin(36);
		textHolder.setVertical(true);
		textHolder.setGravity(16);
		infoHolder.addChildWithRule(textHolder, 15);

		nameText = new UITextView(context);
		nameText.setSize(-1, 68);
		TextStyler.applyStyle(nameText, 1);
		nameText.setSingleLine();
		nameText.setEllipsizeEnd();
		nameText.setGravity(16);
		textHolder.addChild(nameText);

		ownerText = new UITextView(context);
		ownerText.setSize(-1, 48);
		ownerText.setSingleLine();
		ownerText.setEllipsizeEnd();
		ownerText.setTopMargin(18);
		ownerText.setGravity(16);
		TextStyler.applyStyle(ownerText, 3);
		textHolder.addChild(ownerText);

		UIRelativeLayout attenuanceHolder = new UIRelativeLayout(context);
		attenuanceHolder.setSize(-1, 48);
		attenuanceHolder.setTopMargin(12);
		textHolder.addChild(attenuanceHolder);

		// picHolder is added before numberText because numberText is placed using
		// picHolder.getLeft2().
		UIImageView picHolder = new UIImageView(context);
		picHolder.setSize(48, 48);
		picHolder.setViewId(1113);
		picHolder.setImageResource(R.drawable.k40_sy_ys6_rs);
		attenuanceHolder.addChild(picHolder);

		numberText = new UITextView(context);
		numberText.setPadding(8, 0, -2, -2);
		numberText.setEllipsizeEnd();
		numberText.setSingleLine();
		numberText.setViewId(6013);
		TextStyler.applyStyle(numberText, 3);
		attenuanceHolder.addChildWithMargins(numberText, -1, 1, picHolder.getLeft2());
		
		UITextView bottomLine = new UITextView(context);
        bottomLine.setViewId(26);
        bottomLine.setPadding(36, 0, -1, 1);
        bottomLine.setVisibility(0xFFDDDDDD);
        contentHolder.addChildWithRule(bottomLine, 12);
	}

	@Override
	public void setModel(ILiveRoomInfoModel model) {
		// The base class receives the model first, and then the fields shown here are filled from
		// it.
		super.setModel(model);
		nameText.setText(model.getName());
		// The model must carry a user, because getUser() is dereferenced here with no null check.
		ownerText.setText(model.getUser().getName());
		// Appending an empty string turns the numeric count into text, so a count of 42 is shown
		// as "42".
		numberText.setText(model.getNumber() + "");
		cover.loadImage(model.getImage(), R.drawable.k40_tongyong_zjfmmrt);
	}
}
