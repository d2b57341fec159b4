/*
 * Callback that carries the wrapper view whose focus changed and whether it now holds focus.
 */
package com.ralnenix.karaoke.interfaces.ui.base;

public interface IFocusChangeListener {
    void onFocusChange(IUIViewBase uiViewBase, boolean hasFocus);
}
