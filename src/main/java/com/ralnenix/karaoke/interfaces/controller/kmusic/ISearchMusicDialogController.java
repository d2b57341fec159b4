/*
 * Declares the song search dialog controller: callers search singer songs, songs by keyword or
 * songs by category, and can update a song list with a given song model. The registered listener
 * hears search start, failure and end, and gets results either as a first result list or as more
 * results.
 */
package com.ralnenix.karaoke.interfaces.controller.kmusic;

import com.ralnenix.karaoke.interfaces.controller.IBaseController;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;
import com.ralnenix.karaoke.interfaces.model.ISearchSingerAndSongModel;

import java.util.ArrayList;

public interface ISearchMusicDialogController extends IBaseController{
    public static interface IActivitySearchControlListener {
        void onSearchStart();

        void onSearchFailed(String reason);

        void onSearchEnd();

        public IPageSwitcher getPageSwitcher();

        public void onSearchResult(ArrayList<ISearchSingerAndSongModel> arrayList);

        public void onMoreResult(ArrayList<ISearchSingerAndSongModel> arrayList);
    }

    /**
     * Singer and keyword searches take a start offset and size for paging, while category search
     * takes ids instead.
     */
    public void searchSingerSongs(String source, String keyword, int start, int size, String resultFrom);
    public void searchSongsByKeyword(String keyword, int start, int size, String resultFrom);
    public void searchSongsByCategory(int categoryId, String classifyid, String resultFrom);
    public void updateSongList(ArrayList<IMvLibSongModel> songList,IMvLibSongModel songModel);
    public void setListener(IActivitySearchControlListener listener);
}
