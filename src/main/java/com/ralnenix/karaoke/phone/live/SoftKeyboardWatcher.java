/*
 * Detects the soft keyboard appearing and disappearing by re-checking positions after each global
 * layout of the activity's content view. The constructor computes a threshold and registers the
 * layout listener, so attach or the constructor is all the setup needed. A target view and the two
 * listeners can be set afterwards. Each check compares either the target view's on-screen top or
 * the bottom of the content view's focused rect with the threshold, then reports shown or hidden
 * through the listeners.
 */
package com.ralnenix.karaoke.phone.live;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.ralnenix.karaoke.impls.ui.base.DensityUtil;
import com.ralnenix.karaoke.util.MainThreadDispatcher;

public class SoftKeyboardWatcher {
    private View targetView;
    private View contentView;
    /**
     * Screen y in pixels; for example, if 400sp were 1200px on a 1920px screen, the threshold
     * would be 720.
     */
    private int keyboardThreshold = 0;
    /**
     * Remembers the shown state so that the hidden callback fires only on a shown-to-hidden
     * change.
     */
    private boolean keyboardShown;
    private Rect visibleRect = new Rect();
    private Activity activity;
    /**
     * Receives onKeyboardHidden calls and is set through setRenderThread.
     */
    private OnKeyboardHiddenListener renderThread;
    private OnKeyboardShownListener listener;

    public SoftKeyboardWatcher(Activity activity) {
        this.activity = activity;
        // The threshold is the screen height minus 400sp in pixels. Positions above it count
        // as the keyboard shown.
        keyboardThreshold = DensityUtil.getScreenHeight(activity) - DensityUtil.sp2px(activity,400);
        registerLayoutListener();
    }

    public static SoftKeyboardWatcher attach(Activity activity) {
        return new SoftKeyboardWatcher(activity);
    }

    private void registerLayoutListener() {
        contentView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                MainThreadDispatcher.postTask(new Runnable() {
                    public void run() {
                        SoftKeyboardWatcher.this.checkVisibility();
                    }
                });
            }
        });
    }

    public SoftKeyboardWatcher setTargetView(View view) {
        this.targetView = view;
        return this;
    }

    void checkVisibility() {
        // With a target view, its top edge on screen decides, and a y of 0 never counts as shown.
        if (this.targetView != null) {
            int[] arrayOfInt = new int[2];
            this.targetView.getLocationOnScreen(arrayOfInt);
            if ((arrayOfInt[1] != 0) && (arrayOfInt[1] < this.keyboardThreshold)) {
                this.keyboardShown = true;
                if (listener == null) {
                    return;
                }
                // The shown callback is not guarded by keyboardShown, so it repeats on every
                // layout pass while the condition holds.
                listener.onKeyboardShown();
                return;
            }
            if (!this.keyboardShown) {
                return;
            }
            this.keyboardShown = false;
            if (this.renderThread == null) {
                return;
            }
            this.renderThread.onKeyboardHidden();
            return;
        }
        // Without a target view, the bottom of the content view's focused rect is compared
        // instead.
        this.contentView.getFocusedRect(this.visibleRect);
        if (this.visibleRect.bottom < this.keyboardThreshold) {
            this.keyboardShown = true;
            if (this.listener == null) {
                return;
            }
            this.listener.onKeyboardShown();
            return;
        }
        if (!this.keyboardShown) {
            return;
        }
        this.keyboardShown = false;
        if (this.renderThread == null) {
            return;
        }
        this.renderThread.onKeyboardHidden();
    }

    public void setRenderThread(OnKeyboardHiddenListener onKeyboardHiddenListener) {
        this.renderThread = onKeyboardHiddenListener;
    }

    public void setShowListener(OnKeyboardShownListener onKeyboardShownListener) {
        this.listener = onKeyboardShownListener;
    }

    public static abstract interface OnKeyboardShownListener {
        public abstract void onKeyboardShown();
    }

    public static abstract interface OnKeyboardHiddenListener {
        public abstract void onKeyboardHidden();
    }
}
