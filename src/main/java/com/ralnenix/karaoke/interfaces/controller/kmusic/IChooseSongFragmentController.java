package com.ralnenix.karaoke.interfaces.controller.kmusic;

import com.ralnenix.karaoke.interfaces.controller.IBaseController;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.model.IChooseSongSimpleModel;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;

import java.util.ArrayList;

public interface IChooseSongFragmentController extends IBaseController{

    public void setListener(IChooseSongFragmentControllerListener listener);
    /**
     * 根据标签ID加载歌曲
     * @param page 页数
     */
    public void loadPage(int page);
    public void refreshSongs();

    public interface IChooseSongFragmentControllerListener {
        void onLoadStart();

        void onLoadError(String msg);

        void onLoadEnd();

        public IPageSwitcher getPageSwitcher();
        /**
         * tags uses IChooseSongSimpleModel, the same element type that onSimpleSongsLoaded
         * delivers as its only list.
         */
        public void onSongsLoaded(ArrayList<IChooseSongSimpleModel> tags, ArrayList<IMvLibSongModel> recommend, ArrayList<IMvLibSongModel> normal);
        void onSimpleSongsLoaded(ArrayList<IChooseSongSimpleModel> normal);
    }
}
