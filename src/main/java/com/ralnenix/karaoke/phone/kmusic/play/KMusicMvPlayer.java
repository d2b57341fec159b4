package com.ralnenix.karaoke.phone.kmusic.play;

import android.content.Context;

import com.ralnenix.karaoke.impls.business.ugc.UgcPlayUrlResult;
import com.ralnenix.karaoke.impls.play.ugc.UgcPlayEngine;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.kmusic.IKMusicBusiness;
import com.ralnenix.karaoke.interfaces.business.kmusic.ISongGetPlayUrlResult;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;
import com.ralnenix.karaoke.interfaces.play.base.PlayStatus;
import com.ralnenix.karaoke.interfaces.play.ugc.IUgcPlayEngineListener;
import com.ralnenix.karaoke.phone.business.BusinessProvider;
import com.ralnenix.log.Logger;

import java.util.ArrayList;

public class KMusicMvPlayer extends UgcPlayEngine<IMvLibSongModel> implements MvLibSongPlayEngine {
    IKMusicBusiness business;

    public KMusicMvPlayer(Context activity) {
        super(activity);
    }

    @Override
    public void setMedia(IMvLibSongModel model) {
        clearUrlResult();
        release();
        super.setMedia(model);
    }

    /** The song page calls pause to start its song, play to pause it and stop to go on with it. */
    @Override
    public void pause() {
        startPlay();
    }

    @Override
    public void play() {
        pausePlay();
    }

    @Override
    public void stop() {
        resumePlay();
    }

    @Override
    public void setEngineListener(IUgcPlayEngineListener listener) {
        this.listener = listener;
    }

    @Override
    protected void fetchPlayInfo() {
        super.fetchPlayInfo();
        if (business == null) {
            business = BusinessProvider.getKMusicBusiness();
        }
        IMvLibSongModel model = getMedia();
        int quality = 2;

        if (model == null) {
            if (listener != null) {
                listener.onTitleChanged("");
            }
            return;
        } else {

            // Without MV rights, fall back to the original or accompaniment audio
            if (model.isMVPlayCopyright() > 0) {
                quality = 2;
            } else {
                if (model.isAudioOriginalPlayCopyright() > 0) {
                    if (listener != null) {
                        listener.onTitleChanged(model.error_song_mv_copyright());
                    }
                    quality = 3;
                } else if (model.isAudioAccompanyCopyright() > 0) {
                    if (listener != null) {
                        listener.onTitleChanged(model.error_song_mv_copyright());
                    }
                    quality = 4;
                } else {
                    quality = 2;
                }
            }
        }

        business.getSongPlayUrl(model.getId(), "", quality, new IBusinessListener() {
            public void onSongUrlLoaded(ISongGetPlayUrlResult result, Object obj) {
                Logger.log("error===", "1         " + result.getText());
                listener.onRefresh();
                urlResult = new UgcPlayUrlResult();
                urlResult.setPlayQuality(2);
                ArrayList<String> urls = new ArrayList<String>();
                Logger.i("url7777", "url==" + result.getPlayUrl());
                urls.add(result.getPlayUrl());
                urlResult.setPlayUrls(urls);
                doPlay();
            }

            @Override
            public void onLoadComplete(Object result, Object obj) {
                onSongUrlLoaded((ISongGetPlayUrlResult) result, obj);
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object obj) {
                if (listener != null) {
                    listener.onTitleChanged(error.getErrorMessage());
                }
                setPlayStatus(PlayStatus.error);
                listener.onRefresh();
                if (listener != null) {
                    listener.onBack();
                }
            }

            @Override
            public void onLoading(Object obj) {
                listener.onBack();
            }
        }, "");
    }

    public void pause2() {
        setPlayStatus(PlayStatus.pause);
        if (listener != null) {
            listener.onBack();
        }
    }
}
