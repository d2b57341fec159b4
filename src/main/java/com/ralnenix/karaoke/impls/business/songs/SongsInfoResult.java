package com.ralnenix.karaoke.impls.business.songs;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.model.MvLibSongModel;
import com.ralnenix.karaoke.interfaces.business.kmusic.IGetAcquireColumnResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;

import java.util.ArrayList;

/**
 * A column of songs: its "name" and the songs in "list".
 */
public class SongsInfoResult extends BaseBusinessResult implements IGetAcquireColumnResult {

    private final ArrayList<IMvLibSongModel> songs = new ArrayList<IMvLibSongModel>();
    private String columnName = "";

    @Override
    public void parseJson(IJson json) {
        super.parseJson(json);
        columnName = json.getString("name");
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

    @Override
    public String getColumnName() {
        return columnName;
    }
}
