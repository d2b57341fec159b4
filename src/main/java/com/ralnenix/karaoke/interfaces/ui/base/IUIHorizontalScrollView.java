/*
 * Horizontal scroll view wrapper that inherits all its members from the frame layout wrapper.
 */
package com.ralnenix.karaoke.interfaces.ui.base;

public interface IUIHorizontalScrollView extends IUIFrameLayout {
}
