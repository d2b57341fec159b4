package com.ralnenix.karaoke.impls.business.songs;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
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
public class ChorusListResult extends BaseBusinessResult implements IGetChorusSongsListResult {

    private final ArrayList<IMvLibSongModel> songs = new ArrayList<IMvLibSongModel>();
    private final ArrayList<ICommunityUgcModel> chorusWorks = new ArrayList<ICommunityUgcModel>();

    @Override
    public void parseJson(IJson json) {
        super.parseJson(json);
        for (IJson item : json.getJsonArray("list")) {
            IMvLibSongModel model = new MvLibSongModel();
            model.parseJson(item);
            songs.add(model);
        }
        for (IJson item : json.getJsonArray("chorusList")) {
            ICommunityUgcModel model = new CommunityUgcModel();
            model.parseJson(item);
            chorusWorks.add(model);
        }
    }

    @Override
    public ArrayList<IMvLibSongModel> getSongs() {
        return songs;
    }

    @Override
    public ArrayList<ICommunityUgcModel> getChorusWorks() {
        return chorusWorks;
    }
}
