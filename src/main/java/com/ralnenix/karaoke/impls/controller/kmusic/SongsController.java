package com.ralnenix.karaoke.impls.controller.kmusic;

import android.app.Activity;

import com.ralnenix.karaoke.impls.work.WorkManager;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.controller.kmusic.ISongsFragmentController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.phone.business.BusinessProvider;

/**
 * The works saved on the phone: lists them, offers a work's sharing, and reports a finished share
 * (the platform and the shared address) to the server.
 */
public class SongsController implements ISongsFragmentController {

    ISongsFragmentControllerListener listener;

    @Override
    public void setListener(ISongsFragmentControllerListener listener) {
        this.listener = listener;
    }

    @Override
    public void init() {
        if (listener != null)
            listener.onWorksLoaded(WorkManager.getInstance().getAllWorks());
    }

    /**
     * Offers the sharing of the work whose song is page.
     */
    @Override
    public void loadSongs(int page) {
        if (listener != null)
            listener.onOptionsLoaded(new String[0], page);
    }

    /**
     * Reports a share to type (the platform) of the address month.
     */
    @Override
    public void startSongsPage(Activity activity, String type, String month) {
        BusinessProvider.getMoreUgcBusiness().submitUgcComment(1, type, month, new IBusinessListener<IBaseBusinessResult>() {
            @Override
            public void onLoading(Object tag) {
            }

            @Override
            public void onLoadComplete(IBaseBusinessResult result, Object tag) {
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object tag) {
            }
        }, "share");
    }

    @Override
    public void release() {
        listener = null;
    }
}
