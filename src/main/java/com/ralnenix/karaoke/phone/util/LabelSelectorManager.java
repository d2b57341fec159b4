package com.ralnenix.karaoke.phone.util;

/**
 * Hands the labels chosen on the family label page to the page that opened it: one listener at a
 * time, which the opener sets before and clears after.
 */
public class LabelSelectorManager {
    public interface LabelSelectListener {
        void onLabelsSelected(com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase view, Object labels);
    }

    private static final LabelSelectorManager instance = new LabelSelectorManager();
    private LabelSelectListener listener;

    private LabelSelectorManager() {
    }

    public static LabelSelectorManager getInstance() {
        return instance;
    }

    public void setListener(LabelSelectListener listener) {
        this.listener = listener;
    }

    /** The label page's done: labels is the ArrayList of the chosen IFamilyLabelModel. */
    public void notifyLabelsSelected(com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase view, Object labels) {
        LabelSelectListener current = listener;
        if (current != null)
            current.onLabelsSelected(view, labels);
    }
}
