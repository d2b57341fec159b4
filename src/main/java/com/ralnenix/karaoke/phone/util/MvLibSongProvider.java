/*
 * Holds one MvLibCallback through a lazily created singleton: one piece of code registers it with
 * setCallback and others read it back with getCallback, which returns null until a callback has
 * been set.
 */
package com.ralnenix.karaoke.phone.util;

import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;

import java.util.ArrayList;

public class MvLibSongProvider {
    private static MvLibSongProvider instance;

    public interface MvLibCallback {
        void showView(IUIViewBase view);
        void showSongs(IUIViewBase view, ArrayList<IMvLibSongModel> songs);
        ArrayList<IMvLibSongModel> loadSongs();
    }

    /**
     * Static, so the value is shared by every instance and the last setCallback wins.
     */
    private static MvLibCallback callback;

    private MvLibSongProvider() {
    }

    public static MvLibSongProvider getInstance() {
        if (instance == null) {
            instance = new MvLibSongProvider();
        }
        return instance;
    }

    public void setCallback(MvLibCallback callback) {
        MvLibSongProvider.callback = callback;
    }

    public MvLibCallback getCallback() {
        return callback;
    }

}
