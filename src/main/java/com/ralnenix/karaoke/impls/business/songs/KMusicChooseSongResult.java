package com.ralnenix.karaoke.impls.business.songs;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.model.ChooseSongSimpleModel;
import com.ralnenix.karaoke.interfaces.business.kmusic.IGetKMusicChooseSongResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IChooseSongSimpleModel;

import java.util.ArrayList;

/**
 * The song-choosing page: its "title" and the entries in "list".
 */
public class KMusicChooseSongResult extends BaseBusinessResult implements IGetKMusicChooseSongResult {

    private final ArrayList<IChooseSongSimpleModel> chooseSongs = new ArrayList<IChooseSongSimpleModel>();
    private String title = "";

    @Override
    public void parseJson(IJson json) {
        super.parseJson(json);
        title = json.getString("title");
        for (IJson item : json.getJsonArray("list")) {
            IChooseSongSimpleModel model = new ChooseSongSimpleModel();
            model.parseJson(item);
            chooseSongs.add(model);
        }
    }

    @Override
    public ArrayList<IChooseSongSimpleModel> getChooseSongs() {
        return chooseSongs;
    }

    @Override
    public String getTitle() {
        return title;
    }
}
