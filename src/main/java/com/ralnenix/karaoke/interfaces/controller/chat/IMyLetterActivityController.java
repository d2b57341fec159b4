package com.ralnenix.karaoke.interfaces.controller.chat;

import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.model.IAdvertModel;

import java.util.ArrayList;

/**
 * The private-letter list: its adverts and the way into a chat.
 */
public interface IMyLetterActivityController {

    interface IMyLetterActivityListener {
        IPageSwitcher getPageSwitcher();

        void onAdvertsLoaded(ArrayList<IAdvertModel> adverts);

        void onLoadFailed();
    }
}
