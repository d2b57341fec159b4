/*
 * Holds only a listener that adds a text view getter to IViewPagerControlListener; it does not
 * extend IBaseController.
 */
package com.ralnenix.karaoke.interfaces.controller;

import com.ralnenix.karaoke.interfaces.ui.base.IUITextView;

public interface IHotSongController {

    interface IHotSongControlListener extends IViewPagerControlListener {
        IUITextView getTextView();
    }

}
