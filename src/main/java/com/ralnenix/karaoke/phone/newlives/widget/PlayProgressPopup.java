/*
 * Wraps a PopupWindow whose content view is cast to PlayProgressToastView in both constructors, so
 * any other content type throws ClassCastException there; updateText and setToastDirection forward
 * to that view.
 */
package com.ralnenix.karaoke.phone.newlives.widget;

import android.view.View;
import android.widget.PopupWindow;

import com.ralnenix.karaoke.phone.ugc.view.PlayProgressToastView;

/**
 * 调节弹出框
 */
public class PlayProgressPopup extends PopupWindow {
    PlayProgressToastView toastView;

    public PlayProgressPopup(View contentView, int width, int height) {
        super(contentView, width, height);

        toastView = (PlayProgressToastView) contentView;
    }


    public PlayProgressPopup(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);

        toastView = (PlayProgressToastView) contentView;
    }

    /**
     * Both setters do nothing when toastView is null, which happens only when a null content view
     * was passed in.
     */
    public void updateText(String progressText, String indicator) {
        if (toastView != null) {
            toastView.setProgressText(progressText, indicator);
        }
    }

    public void setToastDirection(boolean isLeft){
        if(toastView != null){
            toastView.setDirection(isLeft);
        }
    }
}
