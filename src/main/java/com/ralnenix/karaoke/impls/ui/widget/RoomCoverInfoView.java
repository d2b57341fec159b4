/*
 * Builds a translucent black band for a live room's cover, with the room's name and number stacked
 * on the left and a cover-change label on the right. Callers fill the texts through setRoomInfo
 * and attach the label's click through getCoverButton, since this class sets no click handling of
 * its own.
 */
package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.widget.RelativeLayout;

import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.interfaces.model.ILiveRoomInfoModel;
import com.ralnenix.karaoke.util.TextStyler;

/**
 * The band over a live room's cover: the room's name and number on the left, and a button on the
 * right that changes the cover.
 */
public class RoomCoverInfoView extends UIRelativeLayout {
    public final int viewHeight = 150;
    private final UITextView nameText;
    private final UITextView numberText;
    private final UITextView coverButton;

    public RoomCoverInfoView(Context context) {
        super(context);
        setBackgroundColor(0x66000000);

        nameText = new UITextView(context);
        nameText.setSize(-2, -2);
        nameText.setLeftMargin(36);
        nameText.setTopMargin(24);
        nameText.setSingleLine();
        // Id 1 anchors the number's BELOW rule.
        nameText.setViewId(1);
        // −1 is the int value of opaque white, so the texts show white on the dark band.
        nameText.setTextColor(-1);
        addChild(nameText, RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_TOP, 1);

        numberText = new UITextView(context);
        numberText.setSize(-2, -2);
        numberText.setLeftMargin(36);
        numberText.setTextColor(-1);
        addChild(numberText, RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.BELOW, 1);

        coverButton = new UITextView(context);
        coverButton.setSize(-2, -2);
        coverButton.setRightMargin(36);
        coverButton.setText("\u66f4\u6362\u5c01\u9762");
        TextStyler.applyStyle(coverButton, 3);
        coverButton.setTextColor(-1);
        // Centred vertically at the right edge, apart from the two left texts.
        addChild(coverButton, RelativeLayout.CENTER_VERTICAL, RelativeLayout.ALIGN_PARENT_RIGHT, 1);
    }

    public UITextView getNameView() {
        return nameText;
    }

    public UITextView getCoverButton() {
        return coverButton;
    }

    public void setRoomInfo(ILiveRoomInfoModel room) {
        nameText.setText(room.getName());
        // The number gets an "ID:" prefix, e.g. 1234 shows as "ID:1234".
        numberText.setText("ID:" + room.getNumber());
    }
}
