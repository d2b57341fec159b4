/*
 * Parses chorus search results: each entry of the response's "list" array becomes a song model
 * filled through parseChorusJson, the same path the chorus list uses. songs exists from
 * construction, so repeated parses append.
 */
package com.ralnenix.karaoke.impls.business.mvlib;

import com.ralnenix.karaoke.core.factory.ModelFactory;
import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.mvlib.IMvlibSearchChorusResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;

import java.util.ArrayList;

public class MvLibSearchChorusResult extends BaseBusinessResult implements IMvlibSearchChorusResult {

    ArrayList<IMvLibSongModel> songs = new ArrayList<IMvLibSongModel>();

    public MvLibSearchChorusResult() {

    }
    @Override
    public void parseJson(IJson json) {
        super.parseJson(json);
        for (IJson j : json.getJsonArray("list")) {
            IMvLibSongModel model = ModelFactory.getInstance().createMvLibSongModel();
            model.parseChorusJson(j);
            songs.add(model);
        }
    }
}
