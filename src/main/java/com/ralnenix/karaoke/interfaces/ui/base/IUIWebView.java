/*
 * Web view wrapper that declares no members beyond the base wrapper.
 */
package com.ralnenix.karaoke.interfaces.ui.base;

public interface IUIWebView extends IUIViewBase {


}
