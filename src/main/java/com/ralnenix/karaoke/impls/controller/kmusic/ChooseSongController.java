package com.ralnenix.karaoke.impls.controller.kmusic;

import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.kmusic.IGetAcquireColumnResult;
import com.ralnenix.karaoke.interfaces.business.kmusic.IGetKMusicChooseSongResult;
import com.ralnenix.karaoke.interfaces.controller.kmusic.IChooseSongFragmentController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.model.IChooseSongSimpleModel;
import com.ralnenix.karaoke.interfaces.model.IKMusicCommonTypeModel;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;
import com.ralnenix.karaoke.phone.business.BusinessProvider;

import java.util.ArrayList;

/**
 * The K-song home: its blocks (the type-1 block names the hot and the new song columns first),
 * then the songs of those two columns.
 */
public class ChooseSongController implements IChooseSongFragmentController {
    static final int PAGE_SIZE = 20;

    IChooseSongFragmentControllerListener listener;

    @Override
    public void setListener(IChooseSongFragmentControllerListener listener) {
        this.listener = listener;
    }

    @Override
    public void init() {
        BusinessProvider.getKMusicBusiness().getKMusicChooseSong(0, new IBusinessListener<IGetKMusicChooseSongResult>() {
            @Override
            public void onLoading(Object tag) {
                if (listener != null)
                    listener.onLoadStart();
            }

            @Override
            public void onLoadComplete(IGetKMusicChooseSongResult result, Object tag) {
                ArrayList<IChooseSongSimpleModel> blocks = result.getChooseSongs();
                for (IChooseSongSimpleModel block : blocks) {
                    if (block.getType() == 1 && block.getList() != null && block.getList().size() > 1) {
                        loadColumns(blocks, ((IKMusicCommonTypeModel) block.getList().get(0)).getId(),
                                ((IKMusicCommonTypeModel) block.getList().get(1)).getId());
                        return;
                    }
                }
                if (listener != null) {
                    listener.onSongsLoaded(blocks, new ArrayList<IMvLibSongModel>(), new ArrayList<IMvLibSongModel>());
                    listener.onLoadEnd();
                }
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object tag) {
                fail(error);
            }
        }, "blocks");
    }

    void loadColumns(final ArrayList<IChooseSongSimpleModel> blocks, int hotId, final int newId) {
        BusinessProvider.getKMusicBusiness().getAcquireColumn(hotId, 0, 0, PAGE_SIZE, new ColumnListener() {
            @Override
            public void onLoadComplete(final IGetAcquireColumnResult hot, Object tag) {
                BusinessProvider.getKMusicBusiness().getAcquireColumn(newId, 0, 0, PAGE_SIZE, new ColumnListener() {
                    @Override
                    public void onLoadComplete(IGetAcquireColumnResult newest, Object tag) {
                        if (listener != null) {
                            listener.onSongsLoaded(blocks, hot.getSongs(), newest.getSongs());
                            listener.onLoadEnd();
                        }
                    }
                }, "new");
            }
        }, "hot");
    }

    void fail(IDataSourceError error) {
        if (listener != null)
            listener.onLoadError(error.getErrorMessage());
    }

    /**
     * Opens the singers of the region id (the singer tab).
     */
    @Override
    public void loadPage(int page) {
        listener.getPageSwitcher().suspendPageAt(page);
    }

    /**
     * Opens the chorus rankings (the join-a-chorus tab).
     */
    @Override
    public void refreshSongs() {
        listener.getPageSwitcher().showHelpPage();
    }

    @Override
    public void release() {
        listener = null;
    }

    abstract class ColumnListener implements IBusinessListener<IGetAcquireColumnResult> {
        @Override
        public void onLoading(Object tag) {
        }

        @Override
        public void onLoadFailed(IDataSourceError error, Object tag) {
            fail(error);
        }
    }
}
