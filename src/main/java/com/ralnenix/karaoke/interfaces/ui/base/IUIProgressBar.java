package com.ralnenix.karaoke.interfaces.ui.base;

/**
 * 进度条
 */
public interface IUIProgressBar extends IUIViewBase {
}
