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
 * Chorus song lists: the songs to sing in "list", in the chorus format (the chorus work's id and
 * up_type, as MvLibChorusResult reads them), and the chorus works in "chorusList".
 */
public class ChorusListResult extends ModelListResult<IMvLibSongModel> implements IGetChorusSongsListResult {

    private final ArrayList<ICommunityUgcModel> chorusWorks = new ArrayList<ICommunityUgcModel>();

    public ChorusListResult() {
        super(MvLibSongModel.class);
    }

    @Override
    public void parseJson(IJson json) {
        super.parseJson(json);
        IJson[] songs = json.getJsonArray("list");
        for (int i = 0; i < songs.length; i++) {
            list.get(i).parseChorusJson(songs[i]);
        }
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
