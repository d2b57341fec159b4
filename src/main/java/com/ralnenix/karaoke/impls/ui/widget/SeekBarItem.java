package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.view.Gravity;

import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.util.TextStyler;

import java.util.Locale;

/**
 * A row of a sound panel: a title, a seek bar and the value it stands at. Scaled values show the
 * progress over a scale, such as 13650 of 10000 as 1.37.
 */
public class SeekBarItem extends UILinearLayout {
    public final SeekBarView seekBar;
    protected final UITextView titleText;
    protected final UITextView valueText;

    public SeekBarItem(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        titleText = new UITextView(context);
        titleText.setSize(160, -2);
        titleText.setSingleLine();
        addChild(titleText);
        seekBar = new SeekBarView(context);
        seekBar.setSize(0, 72);
        addChild(seekBar, 1, Gravity.CENTER_VERTICAL);
        valueText = new UITextView(context);
        valueText.setSize(120, -2);
        valueText.setGravity(Gravity.CENTER);
        valueText.setSingleLine();
        addChild(valueText);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setLabel(String title) {
        setTitle(title);
    }

    public void setTitleWidth(int width) {
        titleText.setSize(width, -2);
    }

    public void setLabelWidth(int width) {
        setTitleWidth(width);
    }

    public void setValueText(String text) {
        valueText.setText(text);
    }

    /**
     * One of TextStyler's styles for the title and the value.
     */
    public void setStyle(int style) {
        TextStyler.applyStyle(titleText, style);
        TextStyler.applyStyle(valueText, style);
    }

    public void setLabelStyle(int style) {
        setStyle(style);
    }

    public void setMax(int max) {
        seekBar.setMax(max);
    }

    public void setMaxValue(int max) {
        setMax(max);
    }

    public void setMaxProgress(int max) {
        setMax(max);
    }

    /**
     * The progress, shown as it is.
     */
    public void setProgress(int progress) {
        seekBar.setProgress(progress);
        setValueText(String.valueOf(seekBar.getProgress()));
    }

    public void setSeekValue(int progress) {
        setProgress(progress);
    }

    /**
     * The progress, shown over scale with two decimals (three when precise).
     */
    public void setScaledValuePrecise(int value, int scale, boolean precise) {
        seekBar.setProgress(value);
        setValueText(String.format(Locale.US, precise ? "%.3f" : "%.2f", value / (float) scale));
    }

    public void setScaledValue(int value, int scale) {
        setScaledValuePrecise(value, scale, false);
    }

    /**
     * max becomes the bar's end and the scale of the shown value.
     */
    public void setValueAndMaxSmooth(int value, int max, boolean precise) {
        seekBar.setMax(max);
        setScaledValuePrecise(value, max, precise);
    }

    public void setValueAndMax(int value, int max) {
        setValueAndMaxSmooth(value, max, false);
    }

    public void setProgressWithMax(int value, int max) {
        setValueAndMaxSmooth(value, max, false);
    }

    public void setProgressWithMax(int value, int max, boolean precise) {
        setValueAndMaxSmooth(value, max, precise);
    }
}
