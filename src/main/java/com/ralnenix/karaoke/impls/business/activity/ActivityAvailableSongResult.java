package com.ralnenix.karaoke.impls.business.activity;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.model.MvLibSongModel;
import com.ralnenix.karaoke.interfaces.business.activity.IActivityGetAvailableSongResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;

import java.util.ArrayList;

/**
 * The songs an activity can be sung with, in "list".
 */
public class ActivityAvailableSongResult extends BaseBusinessResult implements IActivityGetAvailableSongResult {

    private final ArrayList<IMvLibSongModel> songs = new ArrayList<IMvLibSongModel>();

    @Override
    public void parseJson(IJson json) {
        super.parseJson(json);
        for (IJson item : json.getJsonArray("list")) {
            IMvLibSongModel model = new MvLibSongModel();
            model.parseJson(item);
            songs.add(model);
        }
    }

    @Override
    public ArrayList<IMvLibSongModel> getSongs() {
        return songs;
    }
}
