/*
 * Parses the album reply: the inherited parse reads the envelope and builds one AlbumListModel per
 * "list" entry, which getAlbums returns.
 */
package com.ralnenix.karaoke.impls.business.community;

import com.ralnenix.karaoke.impls.business.base.ModelListResult;
import com.ralnenix.karaoke.impls.model.AlbumListModel;
import com.ralnenix.karaoke.interfaces.business.community.IGetAlbumListResult;
import com.ralnenix.karaoke.interfaces.model.IAlbumListModel;

import java.util.ArrayList;

/**
 * The album pictures in "list".
 */
public class AlbumListResult extends ModelListResult<IAlbumListModel> implements IGetAlbumListResult {

    public AlbumListResult() {
        super(AlbumListModel.class);
    }

    @Override
    public ArrayList<IAlbumListModel> getAlbums() {
        // The live inherited list, empty before parseJson runs.
        return list;
    }
}
