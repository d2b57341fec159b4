/*
 * Infers whether the soft keyboard is shown from the gap between the root view's height and the
 * visible window frame. It checks this on every global layout and tells listeners only when that
 * state flips.
 */
package com.ralnenix.karaoke;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.LinkedList;
import java.util.List;

public class SoftKeyboardWatcher implements ViewTreeObserver.OnGlobalLayoutListener {
    public static interface KeyboardListener {
        void onKeyboardShown(int keyboardHeight);
        void onKeyboardHidden();
    }
    
    /**
     * Null entries are allowed and are skipped when notifying.
     */
    private final List<KeyboardListener> listeners = new LinkedList<KeyboardListener>();
    private final View rootView;
    private int keyboardHeight;
    private boolean keyboardShown;

    public SoftKeyboardWatcher(final View rootView) {
        this(rootView, false);
    }
    
    /**
     * keyboardShown sets the starting state, so a watcher created with true reports a hide first;
     * the constructor registers this object as a global layout listener.
     */
    public SoftKeyboardWatcher(final View rootView, final boolean keyboardShown) {
        this.rootView = rootView;
        this.keyboardShown = keyboardShown;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }
    
    private void notifyKeyboardHidden() {
        for (final KeyboardListener listener : listeners) {
            if (null != listener) {
                listener.onKeyboardHidden();  
            }
        }
    }
    
    private void notifyKeyboardShown(final int keyboardHeight) {
        this.keyboardHeight = keyboardHeight;
        for (final KeyboardListener listener : listeners) {
            if (null != listener) {
                listener.onKeyboardShown(keyboardHeight);
            }
        }    
    }

    public void addListener(final KeyboardListener listener) {
        this.listeners.add(listener);
    }
    
    @Override
    public void onGlobalLayout() { 
        final Rect visibilityRegion = new Rect();
        rootView.getWindowVisibleDisplayFrame(visibilityRegion);

        // 根布局高度 和 可视区域高度 之间的差值
		final int heightDiff = rootView.getRootView().getHeight() - (visibilityRegion.bottom - visibilityRegion.top);
        // Example: a 1920 px root with a visible frame from 0 to 1100 gives 820, which is above
        // 100, so listeners hear shown with 820. A gap of exactly 100 changes nothing in either
        // direction.
        if ((!keyboardShown) && (heightDiff > 100)) {
            keyboardShown = true;
            notifyKeyboardShown(heightDiff);
        } else if (keyboardShown && (heightDiff < 100)) {
            keyboardShown = false;
            notifyKeyboardHidden();
        }
    }
}
