/*
 * Play engine contract for IMvLibSongModel items, adding to the base engine only a way to attach
 * an IUgcPlayEngineListener for callbacks.
 */
package com.ralnenix.karaoke.phone.kmusic.play;

import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;
import com.ralnenix.karaoke.interfaces.play.base.IBasePlayEngine;
import com.ralnenix.karaoke.interfaces.play.ugc.IUgcPlayEngineListener;

public interface MvLibSongPlayEngine extends IBasePlayEngine<IMvLibSongModel> {

    /**
     * 设置回调
     *
     * @param ugcPlayEngineListener 回调
     */
    void setEngineListener(IUgcPlayEngineListener ugcPlayEngineListener);
}
