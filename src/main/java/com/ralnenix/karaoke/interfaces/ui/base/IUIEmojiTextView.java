package com.ralnenix.karaoke.interfaces.ui.base;

/**
 * 支持表情的textview
 */
public interface IUIEmojiTextView {

}
