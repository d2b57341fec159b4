/*
 * Shows the voice-recording overlay: a 432 by 432 translucent rounded box centred in the dialog,
 * holding three state icons, a progress bar and a hint line at the bottom. showRecording,
 * showTooShort and showCancel each set one icon's weight to 0 and the other two to 8, show the
 * progress bar only while recording, set the matching hint and call show(). This lets a caller
 * switch states while the dialog is already visible. resetProgress only passes through to the
 * progress bar.
 */
package com.ralnenix.karaoke.dialog;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.phone.comment.RecordProgressBar;
import com.ralnenix.karaoke.util.TextStyler;

public class RecordDialog extends BaseDialog {
    com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout container;
    com.ralnenix.karaoke.impls.ui.base.UIImageView recordingIcon;
    public RecordProgressBar progressBar;
    com.ralnenix.karaoke.impls.ui.base.UIImageView shortIcon;
    com.ralnenix.karaoke.impls.ui.base.UIImageView cancelIcon;
    com.ralnenix.karaoke.impls.ui.base.UITextView hintText;
    public RecordDialog(Context context) {
        super(context, IUIBaseTitleView.TITLE.USE_NOTIFICATION);

        contentLayout.setVisibility(View.VISIBLE);

        container = new com.ralnenix.karaoke.impls.ui.base.UIRelativeLayout(context);


        container.setSize(432, 432);
        // 0x7f000000 is black at about half opacity in ARGB.
        container.setBackground(ResourceUtil.createRoundedBackground(context, 0x7f000000, 0, 0, 45));

        contentLayout.addChild(container, RelativeLayout.CENTER_IN_PARENT);

        recordingIcon = new UIImageView(context);
        recordingIcon.setSize(-2,-2);
        recordingIcon.setImageResource(R.drawable.k40_tongyong_fyy_mkf);
        recordingIcon.setLayoutWeight(8);

        container.addChild(recordingIcon, RelativeLayout.CENTER_HORIZONTAL);

        // Unlike the other children, the bar goes in through plain addView with its own
        // RelativeLayout parameters, centred horizontally.
        progressBar = new RecordProgressBar(context);

        RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        progressParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        progressBar.setLayoutParams(progressParams);

        container.addView(progressBar);

        // After construction all three icons sit at weight 8 and the hint matches the recording
        // state, so one of the show methods sets the real state.
        shortIcon = new UIImageView(context);
        shortIcon.setSize(-2,-2);
        shortIcon.setImageResource(R.drawable.k40_tongyong_fyy_sjgd);
        shortIcon.setLayoutWeight(8);

        container.addChild(shortIcon, RelativeLayout.CENTER_HORIZONTAL);

        cancelIcon = new UIImageView(context);
        cancelIcon.setSize(-2,-2);
        cancelIcon.setImageResource(R.drawable.k40_tongyong_fyy_ch);
        cancelIcon.setLayoutWeight(8);

        container.addChild(cancelIcon, RelativeLayout.CENTER_HORIZONTAL);

        hintText = new UITextView(context);
        hintText.setSize(-2, -2);
        // Bottom margin keeps the hint 36 units above the box's bottom edge, where
        // ALIGN_PARENT_BOTTOM places it.
        hintText.setBottomMargin(36);

        TextStyler.applyStyle(hintText, 7);

        hintText.setText( ResourceUtil.getString(R.string.finger_stroke_cancel_send));

        container.addChild(hintText, RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.ALIGN_PARENT_BOTTOM);
    }

    /**
     * Recording state: recordingIcon gets weight 0, the progress bar is visible, and the hint asks
     * for a stroke to cancel.
     */
    public void showRecording() {
        recordingIcon.setLayoutWeight(0);
        progressBar.setVisibility(View.VISIBLE);

        shortIcon.setLayoutWeight(8);
        cancelIcon.setLayoutWeight(8);

        hintText.setText( ResourceUtil.getString(R.string.finger_stroke_cancel_send));
        show();
    }

    /**
     * Too-short state: shortIcon gets weight 0 and the progress bar is GONE.
     */
    public void showTooShort() {
        recordingIcon.setLayoutWeight(8);
        progressBar.setVisibility(View.GONE);

        shortIcon.setLayoutWeight(0);
        cancelIcon.setLayoutWeight(8);

        hintText.setText( ResourceUtil.getString(R.string.talk_time_is_short));
        show();
    }

    /**
     * Cancel state: cancelIcon gets weight 0 and the progress bar is GONE, with the
     * release-to-cancel hint.
     */
    public void showCancel() {
        recordingIcon.setLayoutWeight(8);
        progressBar.setVisibility(View.GONE);

        shortIcon.setLayoutWeight(8);
        cancelIcon.setLayoutWeight(0);

        hintText.setText( ResourceUtil.getString(R.string.loosen_finger_cancel_sending));
        show();
    }

    public void resetProgress() {
        // Passes straight to the bar's recycleBitmap; the dialog keeps no progress state of its
        // own.
        progressBar.recycleBitmap();
    }
}
