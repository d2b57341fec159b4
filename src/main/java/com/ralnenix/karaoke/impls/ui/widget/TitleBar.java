/*
 * Adds an open or closed state to the inherited title. The click listener set in the constructor
 * acts only after setSpinnerEnabled(true). Within this class, spinnerOpen and the title's selected
 * flag always change together: a click sets both and reset clears both.
 */
package com.ralnenix.karaoke.impls.ui.widget;

import android.content.Context;

import com.ralnenix.karaoke.interfaces.ui.base.IUITextView;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUISpinnerTitleView;

/**
 * A title bar whose title opens a choice: a click on the title, once enabled, marks it open and
 * tells the spinner listener; reset marks it closed again.
 */
public class TitleBar extends TitleBarView implements IUISpinnerTitleView {
    private IUISpinnerTitleClickListener spinnerClickListener;
    private boolean spinnerEnabled;
    /**
     * Further clicks keep this true, and only reset clears it, so the owner must call reset or
     * resetSpinnerState when the choice closes.
     */
    private boolean spinnerOpen;

    public TitleBar(Context context) {
        this(context, TITLE.NO_USE_NOTIFICATION);
    }

    public TitleBar(Context context, TITLE mode) {
        super(context, mode);
        titleText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(IUIViewBase view) {
                // spinnerEnabled starts false, so until it is enabled a title click changes
                // nothing.
                if (!spinnerEnabled) {
                    return;
                }
                spinnerOpen = true;
                titleText.setSelected(true);
                if (spinnerClickListener != null) {
                    // The clicked view is cast to IUITextView before it is passed on.
                    spinnerClickListener.onSpinnerClick((IUITextView) view);
                }
            }
        });
    }

    public void setSpinnerEnabled(boolean enabled) {
        this.spinnerEnabled = enabled;
    }

    public void setSpinnerClickListener(IUISpinnerTitleClickListener listener) {
        this.spinnerClickListener = listener;
    }

    public boolean isSpinnerOpen() {
        return spinnerOpen;
    }

    public void reset() {
        spinnerOpen = false;
        titleText.setSelected(false);
    }

    public void resetSpinnerState() {
        reset();
    }
}
