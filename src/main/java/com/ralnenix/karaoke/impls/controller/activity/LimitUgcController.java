/*
 * Fetches the songs allowed for one activity and hands the whole result, together with the
 * request's tag, to the control listener; errors go to the same listener without the tag.
 */
package com.ralnenix.karaoke.impls.controller.activity;

import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.interfaces.business.activity.IActivityGetAvailableSongResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.controller.activity.IActivityLimitUgcController;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;

/**
 * Loads the songs an activity allows works to be sung to. The tag goes back with the songs.
 */
public class LimitUgcController implements IActivityLimitUgcController {
    /**
     * Fixed at construction and sent with every request.
     */
    private final int activityId;
    private IActivityLimitUgcControlListener listener;

    public LimitUgcController(int activityId) {
        this.activityId = activityId;
    }

    public void setControlListener(IActivityLimitUgcControlListener listener) {
        this.listener = listener;
    }

    @Override
    public void init() {
        // init uses the tag "load", which comes back with the first answer.
        loadSongs("load");
    }

    public void loadSongs(String tag) {
        // No paging offset is passed, and the tag rides along as the request's extra.
        KaraokeFactory.getInstance().getBusinessFactory().getActivityBusiness().getAvailableSongs(activityId,
                new IBusinessListener<IActivityGetAvailableSongResult>() {
                    @Override
                    public void onLoading(Object tag) {
                    }

                    @Override
                    public void onLoadComplete(IActivityGetAvailableSongResult result, Object tag) {
                        // The whole result is passed on, with the tag, so the listener can tell
                        // the calls apart.
                        listener.onSongsLoaded(result, tag);
                    }

                    @Override
                    public void onLoadFailed(IDataSourceError error, Object tag) {
                        // The tag is not forwarded with an error.
                        listener.onLoadError(error);
                    }
                }, tag);
    }

    @Override
    public void release() {
    }
}
