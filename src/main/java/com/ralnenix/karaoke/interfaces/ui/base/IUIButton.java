/*
 * Button wrapper that adds nothing to the text view wrapper's setText and getText.
 */
package com.ralnenix.karaoke.interfaces.ui.base;

public interface IUIButton extends IUITextView {

}
