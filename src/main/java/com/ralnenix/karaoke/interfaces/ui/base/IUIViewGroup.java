/*
 * Container wrapper that holds child wrappers or native Views; because addView is overloaded for
 * both types, a bare null argument does not compile.
 */
package com.ralnenix.karaoke.interfaces.ui.base;

import android.view.View;

public interface IUIViewGroup extends IUIViewBase {
    void addChild(IUIViewBase uiBase);
    int getChildCount2();
    void removeChild(IUIViewBase uiBase);
    void addNativeView(View nativeView);
     void clearChildren();

    void addView(IUIViewBase uiBase);

    void addView(View nativeView);

    void removeAllViews();

    void removeAllChildren();
}
