/*
 * Declares the two-way contract for a song playback screen. The screen drives the controller
 * through play, setProgress and selectSong. The controller reads the song model, song id, play
 * view and page switcher back from the listener it was given. It then reports cover lists,
 * results, messages and the end of playback to that listener.
 */
package com.ralnenix.karaoke.interfaces.controller.kmusic.play;

import com.ralnenix.karaoke.interfaces.business.ugc.IUgcCoverListResult;
import com.ralnenix.karaoke.interfaces.controller.IPageSwitcher;
import com.ralnenix.karaoke.interfaces.controller.IBaseController;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;
import com.ralnenix.karaoke.interfaces.ui.widget.ITrcPlayView;

public interface ISongPlayActivityController extends IBaseController {

    public interface IKmPlayControllerListerener {
        IPageSwitcher getPageSwitcher();

        IMvLibSongModel getSongModel();

        void showCoverList(IUgcCoverListResult iUgcCoverListResult, int uid);

        ITrcPlayView getPlayView();

        int getSongId();
        void onPlayFinished();

        void showResult(Object object);

        void showMessage(String errMsg);
    }

    void play();

    void setProgress(int currentPosition, int totalDuration);

    void selectSong(int songId);

    void setPlayControllerListener(IKmPlayControllerListerener iKmPlayControllerListerener);
}
