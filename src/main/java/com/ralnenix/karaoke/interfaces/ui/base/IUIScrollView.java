/*
 * Scroll view wrapper that inherits everything from the frame layout wrapper.
 */
package com.ralnenix.karaoke.interfaces.ui.base;

public interface IUIScrollView extends IUIFrameLayout{
}
