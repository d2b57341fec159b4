/*
 * Chorus lookup result delivered through getChorusSongInfo's listener, pairing two song models:
 * the original song and the chorus version.
 */
package com.ralnenix.karaoke.interfaces.business.ugc;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;

public interface IChorusSongInfoResult extends IBaseBusinessResult {

    /**
     * 原唱歌曲信息
     */
    IMvLibSongModel getOriginalSong();

    /**
     * 合唱歌曲信息
     */
    IMvLibSongModel getChorusSong();
}
