package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.widget.RelativeLayout;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.model.WorkModel;
import com.ralnenix.karaoke.impls.ui.base.DividerView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.util.TextStyler;

/**
 * A row of the local works lists: the work's cover, its song name and title, and on the right a
 * share button whose click the page takes. Type 0 rows (the user's own works) show the button;
 * setSelectable shows or hides it.
 */
public class WorkListItem extends BaseListItemView<WorkModel> {
    private final RemoteImageView coverView;
    private final UITextView nameView;
    private final UITextView titleView;
    private final UITextView rightButton;

    public WorkListItem(Context context, int type) {
        super(context);
        setSize(-1, 144);
        setBackgroundColor(Color.WHITE);

        coverView = new RemoteImageView(context);
        coverView.setLayout(36, 0, 100, 100);
        coverView.setViewId(1);
        addChild(coverView, RelativeLayout.CENTER_VERTICAL);

        rightButton = new UITextView(context);
        rightButton.setLayout(0, 0, 150, 64);
        rightButton.setRightMargin(36);
        rightButton.setViewId(2);
        rightButton.setGravity(17);
        rightButton.setText(ResourceUtil.getString(R.string.upload_word_share));
        rightButton.setBackground(ResourceUtil.createRoundRect(context, Color.WHITE, 2, 0xff2fb8fc, 32));
        addChild(rightButton, RelativeLayout.CENTER_VERTICAL, RelativeLayout.ALIGN_PARENT_RIGHT, 1);

        nameView = new UITextView(context);
        nameView.setLayout(24, 28, -2, -2);
        nameView.setViewId(3);
        nameView.setSingleLine();
        TextStyler.applyStyle(nameView, 1);
        addChild(nameView, RelativeLayout.RIGHT_OF, coverView.getViewId(), RelativeLayout.LEFT_OF, rightButton.getViewId());

        titleView = new UITextView(context);
        titleView.setLayout(24, 8, -2, -2);
        titleView.setSingleLine();
        TextStyler.applyStyle(titleView, 3);
        addChild(titleView, RelativeLayout.RIGHT_OF, coverView.getViewId(), RelativeLayout.BELOW, nameView.getViewId());

        DividerView divider = new DividerView(context);
        divider.setSize(-1, 1);
        addChild(divider, RelativeLayout.ALIGN_PARENT_BOTTOM);

        setSelectable(type == 0);
    }

    public void setSelectable(boolean selectable) {
        rightButton.setVisible(selectable);
    }

    public void setRightBtnClickListener(IUIViewBase.OnClickListener listener) {
        rightButton.setOnClickListener(listener);
    }

    @Override
    public void setModel(WorkModel model) {
        super.setModel(model);
        coverView.loadImage(model.getImageUrl(), 0);
        nameView.setText(model.getSongName());
        titleView.setText(model.getName());
    }
}
