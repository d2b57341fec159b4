package com.ralnenix.karaoke.impls.ui.widget;

/**
 * Where a drawn part sits across a view.
 */
public class ViewAlignment {
    public enum Position {
        top, center, bottom
    }
}
