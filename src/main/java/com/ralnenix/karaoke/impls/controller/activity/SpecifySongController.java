package com.ralnenix.karaoke.impls.controller.activity;

import com.ralnenix.karaoke.interfaces.controller.activity.IActivitySpecifySongController;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;

import java.util.ArrayList;

/**
 * Keeps the songs picked for an activity. The list is the page's own (getSongList); a song already
 * in it (same id) is not added twice, and every change is reported so the page redraws it.
 */
public class SpecifySongController implements IActivitySpecifySongController {
    private IActivitySpecifySongOrSingerControlListener listener;

    public void setControlListener(IActivitySpecifySongOrSingerControlListener listener) {
        this.listener = listener;
    }

    @Override
    public void init() {
        start();
    }

    public void start() {
        listener.onSongListChanged();
    }

    public void refresh() {
        listener.onSongListChanged();
    }

    public void addSong(IMvLibSongModel song) {
        ArrayList<IMvLibSongModel> songs = listener.getSongList();
        for (IMvLibSongModel picked : songs) {
            if (picked.getId() == song.getId())
                return;
        }
        songs.add(song);
        listener.onSongListChanged();
    }

    @Override
    public void release() {
    }
}
