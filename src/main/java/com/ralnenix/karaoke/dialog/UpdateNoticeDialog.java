/*
 * Builds a centred notice panel, 864 wide with a rounded background, holding a vertical stack of a
 * title, an image and a message. Below the stack sit a divider and a full-width confirm button,
 * each placed under the previous view by view id (333, then 444). No click action is attached
 * here, so callers reach the button through getConfirmButton and attach one.
 */
package com.ralnenix.karaoke.dialog;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.ui.base.DividerView;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.util.TextStyler;

/**
 * Adds a fixed notice layout on top of ConfirmDialog's contentLayout.
 */
public class UpdateNoticeDialog extends ConfirmDialog {

    UITextView confirmButton;
    private final UILinearLayout contentFrame;

    public UpdateNoticeDialog(Context context) {
        super(context);
        // Makes contentLayout clickable, so touches on the area around the panel are handled by
        // contentLayout itself.
        contentLayout.setClickable(true);
        UIRelativeLayout panel = new UIRelativeLayout(getContext());
        panel.setViewId(222);
        panel.setSize(864, -2);
        panel.setVisibility(-1);
        panel.setBackground(ResourceUtil.createShapeDrawable(context, -1, 0, 0, 84));
        contentLayout.addChildAtRule(panel, RelativeLayout.CENTER_IN_PARENT);
        contentFrame = new UILinearLayout(context);
        contentFrame.setViewId(333);
        contentFrame.setSize(864, -2);
        contentFrame.setVertical(true);
        panel.addChildAtRule(contentFrame, RelativeLayout.CENTER_HORIZONTAL);
        // Consume touches so they don't reach the layout behind
        contentFrame.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        UITextView title = new UITextView(getContext());
        title.setSize(-2, -2);
        title.setMinHeight(78);
        TextStyler.applyStyle(title, 22);
        title.setText(context.getResources().getString(R.string.zte_wxts));
        // The title, image and message stack vertically in contentFrame in the order they are
        // added.
        contentFrame.addChildWithWeight(title, -1, 17);
        UIImageView image = new UIImageView(getContext());
        image.setSize(730, 111);
        image.setMinHeight(50);
        image.setImageResource(R.drawable.k40_wxts_jt);
        contentFrame.addChildWithWeight(image, -1, 17);
        UITextView content = new UITextView(getContext());
        content.setSize(-2, -2);
        content.setMinHeight(50);
        content.setMarginBottom(114);
        content.setMarginRight(60);
        content.setMinWidth(60);
        TextStyler.applyStyle(content, 22);
        content.setElevation(1);
        content.setText(ResourceUtil.getString(R.string.real_time_update));
        contentFrame.addChild(content);
        DividerView divider = new DividerView(getContext());
        divider.setSize(-1, 1);
        divider.setViewId(444);
        divider.setVisibility(-2236963);
        // The divider sits below the message stack, using contentFrame's id 333.
        panel.addChildAtRule(divider, -1, 3, contentFrame.getViewId());
        UILinearLayout buttonBar = new UILinearLayout(context);
        buttonBar.setViewId(36);
        buttonBar.setSize(-1, 172);
        // The button bar sits below the divider, using its id 444, and is 172 high.
        panel.addChildAtRule(buttonBar, -1, 3, divider.getViewId());
        confirmButton = new UITextView(getContext());
        confirmButton.setSize(-1, -1);
        confirmButton.setText(ResourceUtil.getString(R.string.ty_qd));
        TextStyler.applyStyle(confirmButton, 16);
        confirmButton.setElevation(17);
        // The button fills the whole bar.
        buttonBar.addChildWithWeight(confirmButton, -1, 17);
    }

    /**
     * The constructor sets no click listener, so callers attach the confirm action through this
     * button.
     */
    public UITextView getConfirmButton() {
        return confirmButton;
    }

    @Override
    public void show() {
        super.show();
    }
}
