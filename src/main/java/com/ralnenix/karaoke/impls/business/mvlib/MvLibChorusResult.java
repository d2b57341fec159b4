/*
 * Parses a chorus song list: each entry of the response's "list" array becomes a song model filled
 * by parseChorusJson rather than parseJson. songs is created with the object, so a second
 * parseJson call appends to the same list.
 */
package com.ralnenix.karaoke.impls.business.mvlib;

import com.ralnenix.karaoke.core.factory.ModelFactory;
import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.mvlib.IMvLibChorusResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;

import java.util.ArrayList;

/**
 * 合唱列表
 */
public class MvLibChorusResult extends BaseBusinessResult implements IMvLibChorusResult {

    ArrayList<IMvLibSongModel> songs = new ArrayList<IMvLibSongModel>();

    public MvLibChorusResult() {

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
