/*
 * Holds the song-choosing page. ModelListResult builds its ChooseSongSimpleModel entries, and
 * parseJson then adds the page's title. Both getters reflect a reply only after parseJson has run.
 */
package com.ralnenix.karaoke.impls.business.songs;

import com.ralnenix.karaoke.impls.business.base.ModelListResult;
import com.ralnenix.karaoke.impls.model.ChooseSongSimpleModel;
import com.ralnenix.karaoke.interfaces.business.kmusic.IGetKMusicChooseSongResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IChooseSongSimpleModel;

import java.util.ArrayList;

/**
 * The song-choosing page: its "title" and the entries in "list".
 */
public class KMusicChooseSongResult extends ModelListResult<IChooseSongSimpleModel> implements IGetKMusicChooseSongResult {

    /**
     * Starts empty, so getTitle returns a non-null string before a reply is parsed.
     */
    private String title = "";

    public KMusicChooseSongResult() {
        super(ChooseSongSimpleModel.class);
    }

    @Override
    public void parseJson(IJson json) {
        // The superclass parse runs first and fills the envelope and the entries. The title is
        // read after that, from the same object.
        super.parseJson(json);
        title = json.getString("title");
    }

    @Override
    public ArrayList<IChooseSongSimpleModel> getChooseSongs() {
        return list;
    }

    @Override
    public String getTitle() {
        return title;
    }
}
