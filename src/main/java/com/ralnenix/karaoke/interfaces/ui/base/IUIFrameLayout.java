/*
 * Frame layout wrapper that adds no members to the view group wrapper.
 */
package com.ralnenix.karaoke.interfaces.ui.base;

public interface IUIFrameLayout extends IUIViewGroup {
}
