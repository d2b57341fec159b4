package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.ralnenix.karaoke.impls.ui.base.BaseView;

/**
 * A check box of the framework whose mark is one image, such as the danmu switch of the comment
 * panel. The caller swaps the image when the state changes.
 */
public class UISwitchView extends BaseView {

    public interface OnCheckedListener {
        void onCheckedChanged(CompoundButton compoundButton, boolean isChecked);
    }

    public UISwitchView(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        return new CheckBox(getContext());
    }

    private CheckBox getCheckBox() {
        return (CheckBox) getView();
    }

    /**
     * A Typeface style: 0 normal, 1 bold.
     */
    public void setSwitchStyle(int style) {
        getCheckBox().setTypeface(Typeface.defaultFromStyle(style));
    }

    /**
     * Text colour when checked and when not checked.
     */
    public void setSwitchColors(int checkedColor, int normalColor) {
        getCheckBox().setTextColor(new ColorStateList(
                new int[][]{{android.R.attr.state_checked}, {}}, new int[]{checkedColor, normalColor}));
    }

    public void setSwitchImage(int resId) {
        getCheckBox().setButtonDrawable(resId);
    }

    public void setOnCheckedListener(final OnCheckedListener listener) {
        getCheckBox().setOnCheckedChangeListener(listener == null ? null : new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                listener.onCheckedChanged(buttonView, isChecked);
            }
        });
    }
}
