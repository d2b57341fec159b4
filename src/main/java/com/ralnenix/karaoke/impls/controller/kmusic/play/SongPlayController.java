package com.ralnenix.karaoke.impls.controller.kmusic.play;

import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.ugc.IUgcCoverListResult;
import com.ralnenix.karaoke.interfaces.controller.kmusic.play.ISongPlayActivityController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.phone.business.BusinessProvider;

/**
 * The works sung to the song on the song play screen: the first page when a song is chosen, more
 * pages from a given offset, each shown through showCoverList with its offset. play leaves the
 * screen.
 */
public class SongPlayController implements ISongPlayActivityController {
    private static final int PAGE_SIZE = 20;
    private IKmPlayControllerListerener listener;

    @Override
    public void setPlayControllerListener(IKmPlayControllerListerener listener) {
        this.listener = listener;
    }

    @Override
    public void init() {
        if (listener != null) {
            selectSong(listener.getSongId());
        }
    }

    @Override
    public void play() {
        if (listener != null) {
            listener.getPageSwitcher().back();
        }
    }

    @Override
    public void selectSong(int songId) {
        if (listener != null) {
            listener.showResult("refresh");
        }
        loadCovers(songId, 0);
    }

    /**
     * The next page of the song's works, from the given offset.
     */
    @Override
    public void setProgress(int songId, int offset) {
        loadCovers(songId, offset);
    }

    private void loadCovers(int songId, final int offset) {
        BusinessProvider.getMoreUgcBusiness().deleteUgcCoverList(songId, 0, offset, PAGE_SIZE, new IBusinessListener<IUgcCoverListResult>() {
            @Override
            public void onLoading(Object tag) {
            }

            @Override
            public void onLoadComplete(IUgcCoverListResult result, Object tag) {
                if (listener != null) {
                    listener.showCoverList(result, offset);
                }
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object tag) {
                if (listener != null) {
                    listener.showMessage(error.getErrorMessage());
                }
            }
        }, null);
    }

    @Override
    public void release() {
        listener = null;
    }
}
