/*
 * Text view wrapper that sets and reads its text as a CharSequence.
 */
package com.ralnenix.karaoke.interfaces.ui.base;

public interface IUITextView extends IUIViewBase {
    void setText(CharSequence text);
    CharSequence getText();
}
