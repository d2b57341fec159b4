package com.ralnenix.karaoke.impls.play.ugc;

import android.content.Context;

import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.impls.ui.base.BaseVideoView;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.ugc.IUgcGetPlayUrlResult;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.model.ICommunityUgcModel;
import com.ralnenix.karaoke.interfaces.play.base.PlayStatus;
import com.ralnenix.karaoke.interfaces.play.ugc.IUgcPlayEngine;
import com.ralnenix.karaoke.interfaces.play.ugc.IUgcPlayEngineListener;

/**
 * Plays a community work: the play url comes from the ugc business for the work's id, then
 * UgcPlayEngine plays it as audio or video. The video view reaches the listener through
 * onViewAttached, so setView keeps nothing.
 */
public class CommunityUgcPlayEngine extends UgcPlayEngine<ICommunityUgcModel> implements IUgcPlayEngine {

    public CommunityUgcPlayEngine(Context context) {
        super(context);
    }

    @Override
    public void setListener(IUgcPlayEngineListener listener) {
        this.listener = listener;
    }

    @Override
    public void setMedia(ICommunityUgcModel model) {
        clearUrlResult();
        release();
        super.setMedia(model);
    }

    @Override
    protected void fetchPlayInfo() {
        super.fetchPlayInfo();
        final ICommunityUgcModel model = getMedia();
        if (model == null) {
            return;
        }
        KaraokeFactory.getInstance().getBusinessFactory().getUgcBusiness().getUgcPlayUrl(model.getId(), new IBusinessListener<IUgcGetPlayUrlResult>() {
            @Override
            public void onLoading(Object attachObject) {
            }

            @Override
            public void onLoadComplete(IUgcGetPlayUrlResult result, Object attachObject) {
                // A reply for a work that is no longer the current one, or that was stopped meanwhile, is dropped.
                if (getMedia() != model || getPlayStatus() == PlayStatus.stop) {
                    return;
                }
                setPlayUrlResult(result);
                doPlay();
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object attachObject) {
                if (getMedia() == model) {
                    onPlayError();
                }
            }
        }, null);
    }

    /** The circle's rows start the work they set with pause: a work set and not yet fetched starts. */
    @Override
    public void pausePlay() {
        if (getMedia() != null && urlResult == null && getPlayStatus() != PlayStatus.prepare) {
            startPlay();
        } else {
            super.pausePlay();
        }
    }

    /** A work stopped while its address is on its way, before any player was made, is stopped too. */
    @Override
    public void stopPlay() {
        if (engine == null) {
            setPlayStatus(PlayStatus.stop);
        }
        super.stopPlay();
    }

    @Override
    public void setView(BaseVideoView baseVideoView) {
    }

    @Override
    public void hideControls() {
    }

    @Override
    public void setPosition(int position) {
        seekTo(position);
    }
}
