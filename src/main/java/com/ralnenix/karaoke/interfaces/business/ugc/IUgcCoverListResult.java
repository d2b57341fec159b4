/*
 * Result shared by getUgcCoverList and deleteUgcCoverList. It exposes three UGC lists (general,
 * hot and latest covers) as ArrayLists, alongside two song models, one for the cover song and one
 * for its MV.
 */
package com.ralnenix.karaoke.interfaces.business.ugc;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.model.ICommunityUgcModel;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;

import java.util.ArrayList;

public interface IUgcCoverListResult extends IBaseBusinessResult {
    /**
     * 获取伴唱列表
     */
    ArrayList<ICommunityUgcModel> getCoverUgcs();

    /**
     * 获取歌曲
     */
    IMvLibSongModel getCoverSong();

    /**
     * 获取MV
     */
    IMvLibSongModel getCoverMvSong();

    /**
     * 获取热门伴唱
     */
    ArrayList<ICommunityUgcModel> getHotCoverUgcs();

    /**
     * 获取最新的覆盖UGCs
     */
    ArrayList<ICommunityUgcModel> getLatestCoverUgcs();
}
