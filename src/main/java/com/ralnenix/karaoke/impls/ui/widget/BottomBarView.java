package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.RelativeLayout;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;

/**
 * The bar under a picture picker: preview on the left, send with the chosen count on the right.
 */
public class BottomBarView extends UIRelativeLayout {

    public interface BottomBarListener {
        /** The left button: look at the chosen pictures. */
        void onCancel();

        /** The right button: send the chosen pictures. */
        void onConfirm();
    }

    private final UITextView sendButton;

    public BottomBarView(Context context, final BottomBarListener listener) {
        super(context);
        setBackgroundColor(0xfff8f8f8);

        UITextView previewButton = new UITextView(context);
        previewButton.setSize(-2, -1);
        previewButton.setLeftMargin(36);
        previewButton.setGravity(Gravity.CENTER);
        previewButton.setTextColor(0xff333333);
        previewButton.setText(ResourceUtil.getString(R.string.yx_yl));
        previewButton.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                listener.onCancel();
            }
        });
        addChild(previewButton, RelativeLayout.ALIGN_PARENT_LEFT);

        sendButton = new UITextView(context);
        sendButton.setSize(-2, -1);
        sendButton.setRightMargin(36);
        sendButton.setGravity(Gravity.CENTER);
        sendButton.setTextColor(0xff2fb8fc);
        sendButton.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                listener.onConfirm();
            }
        });
        addChild(sendButton, RelativeLayout.ALIGN_PARENT_RIGHT);
        setSelectedCount(0);
    }

    /** Shows the count on the send button, e.g. "发送(3)"; 0 shows the plain word. */
    public void setSelectedCount(int count) {
        String send = ResourceUtil.getString(R.string.emoj_send);
        sendButton.setText(count > 0 ? send + "(" + count + ")" : send);
    }
}
