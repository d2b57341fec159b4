/*
 * Lays out the title, dial, subtitle and value text in one horizontal row, with the dial weighted
 * to take the width the three texts leave. The dial reports turns to the listener passed through
 * setProgressChangeListener, while the value text changes only through setProgress or setValue, so
 * a listener that wants the number shown has to call setProgress.
 */
package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;

/**
 * The tuning dial of a Type-C effect: the dial between the labels of its two directions, and the
 * value it was turned to.
 */
public class EffectDial extends UILinearLayout {
    private final UITextView titleText;
    private final TypeC_Yx_DialView dial;
    private final UITextView subtitleText;
    private final UITextView valueText;

    public EffectDial(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        titleText = new UITextView(context);
        titleText.setSize(-2, -2);
        addChild(titleText);
        dial = new TypeC_Yx_DialView(context);
        addNativeView(dial);
        // Width 0 with weight 1 makes the dial fill the room between the labels; setOffset relies
        // on these being LinearLayout parameters when it casts them.
        dial.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        subtitleText = new UITextView(context);
        subtitleText.setSize(-2, -2);
        addChild(subtitleText);
        valueText = new UITextView(context);
        valueText.setSize(-2, -2);
        addChild(valueText);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setSubtitle(String subtitle) {
        subtitleText.setText(subtitle);
    }

    public void setLabelVisible(boolean visible) {
        titleText.setVisible(visible);
        subtitleText.setVisible(visible);
        valueText.setVisible(visible);
    }

    public void setSeekEnabled(boolean enabled) {
        dial.setEnableSeek(enabled);
    }

    public void setProgressChangeListener(TypeC_Yx_DialView.ProgressListener listener) {
        dial.setOnProgressChangedListener(listener);
    }

    /**
     * Shows the value the dial is being turned to.
     */
    public void setProgress(int value) {
        valueText.setText(String.valueOf(value));
    }

    public void setValue(boolean positive, int value) {
        dial.setValue(positive, value);
        // The dial takes a direction and a size, and the text shows them as one signed number:
        // setValue(false, 5) shows -5.
        setProgress(positive ? value : -value);
    }

    /**
     * Space before the first label.
     */
    public void setLeftOffset(int offset) {
        titleText.setLeftMargin(offset);
    }

    /**
     * Space between the dial and each label.
     */
    public void setOffset(int offset) {
        // The parameters are changed in place and set again so the layout picks up the new
        // margins.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dial.getLayoutParams();
        params.leftMargin = offset;
        params.rightMargin = offset;
        dial.setLayoutParams(params);
    }

    /**
     * Width and height of each label.
     */
    public void setDialSize(int labelWidth, int labelHeight) {
        titleText.setSize(labelWidth, labelHeight);
        // Only the two direction labels are sized; the value text and the dial keep their own
        // sizes.
        subtitleText.setSize(labelWidth, labelHeight);
    }
}
