package com.ralnenix.karaoke.impls.business.songs;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.model.SongUrl;
import com.ralnenix.karaoke.interfaces.business.kmusic.IGetSongUrlResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.ISongUrl;

import java.util.ArrayList;

/**
 * The download addresses of a song: one entry for each of mv, origin, accompany, lyric and score
 * that the reply holds, in that order.
 */
public class SongUrlResult extends BaseBusinessResult implements IGetSongUrlResult {

    private final ArrayList<ISongUrl> songUrls = new ArrayList<ISongUrl>();

    @Override
    public void parseJson(IJson json) {
        super.parseJson(json);
        for (ISongUrl.SongUrlItemType type : ISongUrl.SongUrlItemType.values()) {
            IJson item = json.getJson(type.name());
            if (item != null) {
                ISongUrl url = new SongUrl();
                url.setKey(type);
                url.parseJson(item);
                songUrls.add(url);
            }
        }
    }

    @Override
    public ArrayList<ISongUrl> getSongUrls() {
        return songUrls;
    }
}
