/*
 * Parses song search results: each entry of the response's "list" array becomes a song model
 * through parseJson and is appended to songs, which getSongs returns directly. The list exists
 * from construction, so getSongs gives an empty list before parsing, and parsing twice appends a
 * second set.
 */
package com.ralnenix.karaoke.impls.business.mvlib;

import com.ralnenix.karaoke.core.factory.ModelFactory;
import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.mvlib.IMvLibSearchResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;

import java.util.ArrayList;

public class MvLibSearchResult extends BaseBusinessResult implements IMvLibSearchResult {

    ArrayList<IMvLibSongModel> songs = new ArrayList<IMvLibSongModel>();

    public MvLibSearchResult() {

    }


    @Override
    public ArrayList<IMvLibSongModel> getSongs() {
        return songs;
    }

    @Override
    public void parseJson(IJson json) {
        super.parseJson(json);
        for (IJson j : json.getJsonArray("list")) {
            IMvLibSongModel model = ModelFactory.getInstance().createMvLibSongModel();
            model.parseJson(j);
            songs.add(model);
        }
    }
}
