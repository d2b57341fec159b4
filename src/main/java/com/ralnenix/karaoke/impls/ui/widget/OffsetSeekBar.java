package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.view.Gravity;

import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.base.UIImageView;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;

/**
 * A signed offset between -max and +max: a minus button, a bar, a plus button and the value. Each
 * button press moves the value by the step count; the bar is dragged freely. The listener hears
 * every change, with fromUser false for setProgress.
 */
public class OffsetSeekBar extends UILinearLayout {
    private final UIImageView minusButton;
    private final SeekBarView seekBar;
    private final UIImageView plusButton;
    private final UITextView valueText;
    private int max = 100;
    private int progress;
    private int stepCount = 1;
    private OnProgressChangedListener listener;

    public OffsetSeekBar(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        minusButton = new UIImageView(context);
        addChild(minusButton);
        seekBar = new SeekBarView(context);
        seekBar.setSize(0, 72);
        addChild(seekBar, 1, Gravity.CENTER_VERTICAL);
        plusButton = new UIImageView(context);
        addChild(plusButton);
        valueText = new UITextView(context);
        valueText.setSize(120, -2);
        valueText.setGravity(Gravity.CENTER);
        addChild(valueText);
        minusButton.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase currentView) {
                change(progress - stepCount, true);
            }
        });
        plusButton.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase currentView) {
                change(progress + stepCount, true);
            }
        });
        seekBar.setOnSeekBarSeekChangeListener(new BaseSeekBar.OnSeekBarSeekChangeListener() {
            @Override
            public void onSeekChanged(SeekBarView seekBarView, int seek) {
                change(seek - max, true);
            }
        });
        setMax(max);
    }

    private void change(int value, boolean fromUser) {
        progress = Math.max(-max, Math.min(max, value));
        seekBar.setProgress(progress + max);
        valueText.setText(String.valueOf(progress));
        if (listener != null) {
            listener.onProgressChanged(progress, fromUser);
        }
    }

    /**
     * Width and height of the two buttons.
     */
    public void setButtonSize(int buttonWidth, int buttonHeight) {
        minusButton.setSize(buttonWidth, buttonHeight);
        plusButton.setSize(buttonWidth, buttonHeight);
    }

    /**
     * Text size of the value.
     */
    public void setTextSize(int textSize) {
        valueText.setTextSize(textSize);
    }

    /**
     * Gap between the bar and each button.
     */
    public void setTextMargin(int spacing) {
        seekBar.setMargins(spacing, 0, spacing, 0);
    }

    /**
     * Normal and pressed images of the minus button, then of the plus button.
     */
    public void setButtonImages(int minusRes, int minusPressedRes, int plusRes, int plusPressedRes) {
        minusButton.setImageDrawable(ResourceUtil.getStateDrawable(minusRes, minusPressedRes));
        plusButton.setImageDrawable(ResourceUtil.getStateDrawable(plusRes, plusPressedRes));
    }

    public void setMax(int max) {
        this.max = Math.max(1, max);
        seekBar.setMax(2 * this.max);
        change(progress, false);
    }

    public void setProgress(int progress) {
        change(progress, false);
    }

    public void setStepCount(int stepCount) {
        this.stepCount = Math.max(1, stepCount);
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }

    public interface OnProgressChangedListener {
        void onProgressChanged(int progress, boolean fromUser);
    }
}
