/*
 * Carries one column of songs. The inherited ModelListResult parse fills the song list, then the
 * column's name is read from the same reply.
 */
package com.ralnenix.karaoke.impls.business.songs;

import com.ralnenix.karaoke.impls.business.base.ModelListResult;
import com.ralnenix.karaoke.impls.model.MvLibSongModel;
import com.ralnenix.karaoke.interfaces.business.kmusic.IGetAcquireColumnResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;

import java.util.ArrayList;

/**
 * A column of songs: its "name" and the songs in "list".
 */
public class SongsInfoResult extends ModelListResult<IMvLibSongModel> implements IGetAcquireColumnResult {

    /**
     * Starts empty, so getColumnName returns an empty string rather than null before any parse.
     */
    private String columnName = "";

    public SongsInfoResult() {
        super(MvLibSongModel.class);
    }

    @Override
    public void parseJson(IJson json) {
        // The inherited parse runs first and the name is read after it.
        super.parseJson(json);
        columnName = json.getString("name");
    }

    @Override
    public ArrayList<IMvLibSongModel> getSongs() {
        return list;
    }

    @Override
    public String getColumnName() {
        return columnName;
    }
}
