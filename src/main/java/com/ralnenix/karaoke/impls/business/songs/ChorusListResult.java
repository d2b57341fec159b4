package com.ralnenix.karaoke.impls.business.songs;

import com.ralnenix.karaoke.impls.business.base.ModelListResult;
import com.ralnenix.karaoke.impls.model.CommunityUgcModel;
import com.ralnenix.karaoke.impls.model.MvLibSongModel;
import com.ralnenix.karaoke.interfaces.business.kmusic.IGetChorusSongsListResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ICommunityUgcModel;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;

import java.util.ArrayList;

/**
 * Chorus song lists: the songs in "list" and the chorus works started on them in "chorusList".
 */
public class ChorusListResult extends ModelListResult<IMvLibSongModel> implements IGetChorusSongsListResult {

    private final ArrayList<ICommunityUgcModel> chorusWorks = new ArrayList<ICommunityUgcModel>();

    public ChorusListResult() {
        super(MvLibSongModel.class);
    }

    @Override
    public void parseJson(IJson json) {
        super.parseJson(json);
        parseList(json.getJsonArray("chorusList"), CommunityUgcModel.class, chorusWorks);
    }

    @Override
    public ArrayList<IMvLibSongModel> getSongs() {
        return list;
    }

    @Override
    public ArrayList<ICommunityUgcModel> getChorusWorks() {
        return chorusWorks;
    }
}
