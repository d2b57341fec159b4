package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.view.Gravity;

import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;

import java.text.DecimalFormat;

/**
 * One parameter of a custom effect: a title, a minus button, the value with its unit and a plus
 * button. The buttons move the value by the step within min and max; the value is shown times
 * the scale (0.01 shows 250 as 2.50). A change by the user marks the item checked and tells the
 * listener.
 */
public class SliderItem extends UILinearLayout {
    private final UITextView valueText;
    private final String unit;
    private final float scale;
    private int minValue;
    private int maxValue = 100;
    private int step = 1;
    private int value;
    private boolean checked;
    private SliderListener listener;

    public SliderItem(Context context, String title, String unit) {
        this(context, title, unit, -1, 1f);
    }

    /**
     * A title width of 0 or less leaves the title its own width.
     */
    public SliderItem(Context context, String title, String unit, int titleWidth, float scale) {
        super(context);
        this.unit = unit;
        this.scale = scale;
        setGravity(Gravity.CENTER_VERTICAL);
        UITextView titleText = new UITextView(context);
        titleText.setSize(titleWidth > 0 ? titleWidth : -2, -2);
        titleText.setText(title);
        addChild(titleText);
        UITextView minusButton = new UITextView(context);
        minusButton.setSize(72, 72);
        minusButton.setGravity(Gravity.CENTER);
        minusButton.setText("-");
        addChild(minusButton);
        valueText = new UITextView(context);
        valueText.setSize(-2, -2);
        valueText.setGravity(Gravity.CENTER);
        addChild(valueText);
        UITextView plusButton = new UITextView(context);
        plusButton.setSize(72, 72);
        plusButton.setGravity(Gravity.CENTER);
        plusButton.setText("+");
        addChild(plusButton);
        minusButton.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase currentView) {
                change(value - step);
            }
        });
        plusButton.setOnClickListener(new IUIViewBase.OnClickListener() {
            @Override
            public void onClick(IUIViewBase currentView) {
                change(value + step);
            }
        });
        showValue();
    }

    /**
     * An item sized by width and height.
     */
    public SliderItem(Context context, String title, String unit, int width, int height) {
        this(context, title, unit);
        setSize(width, height);
    }

    private void change(int newValue) {
        int old = value;
        setValue(newValue);
        if (value != old) {
            checked = true;
            if (listener != null) {
                listener.onEffectChanged();
            }
        }
    }

    private void showValue() {
        String shown = scale == 1f ? String.valueOf(value) : new DecimalFormat("##0.00").format(value * scale);
        valueText.setText(shown + unit);
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
        setValue(value);
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        setValue(value);
    }

    public void setStep(int step) {
        this.step = Math.max(1, step);
    }

    /**
     * Kept between min and max; the listener is not told.
     */
    public void setValue(int value) {
        this.value = Math.max(minValue, Math.min(maxValue, value));
        showValue();
    }

    public int getValue() {
        return value;
    }

    /**
     * The shown value times factor, e.g. a KHz row read in Hz with 1000.
     */
    public int getScaledValue(int factor) {
        return Math.round(value * scale * factor);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setChangeListener(SliderListener listener) {
        this.listener = listener;
    }

    public interface SliderListener {
        void onEffectChanged();
    }
}
