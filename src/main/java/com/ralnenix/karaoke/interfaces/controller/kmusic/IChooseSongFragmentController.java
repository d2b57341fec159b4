/*
 * Declares the choose-song page controller: callers register a listener, then request songs page
 * by page or refresh them.
 */
package com.ralnenix.karaoke.interfaces.controller.kmusic;

import com.ralnenix.karaoke.interfaces.controller.IBaseController;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.model.IChooseSongSimpleModel;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;
import com.ralnenix.karaoke.interfaces.provider.ILoadingProvider;

import java.util.ArrayList;

public interface IChooseSongFragmentController extends IBaseController{

    public void setListener(IChooseSongFragmentControllerListener listener);
    /**
     * 根据标签ID加载歌曲
     * @param page 页数
     */
    public void loadPage(int page);
    public void refreshSongs();

    /**
     * The listener receives either full results split into tags, recommended and normal songs, or
     * a plain list of simple song models; extending ILoadingProvider lets the controller reach
     * loading behaviour through the same listener.
     */
    public interface IChooseSongFragmentControllerListener extends ILoadingProvider {
        public IPageSwitcher getPageSwitcher();
        public void onSongsLoaded(ArrayList<IChooseSongSimpleModel> tags, ArrayList<IMvLibSongModel> recommend, ArrayList<IMvLibSongModel> normal);
        void onSimpleSongsLoaded(ArrayList<IChooseSongSimpleModel> normal);
    }
}
