/*
 * Result of getUgcPlayUrl with a single play URL and a duration, plus a list of play URLs that has
 * both getter and setter. Play type and quality have setters only, with no getters declared here.
 */
package com.ralnenix.karaoke.interfaces.business.ugc;

import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;

import java.util.ArrayList;

public interface IUgcGetPlayUrlResult extends IBaseBusinessResult {
    /**
     * 播放地址
     */
    String getPlayUrl();

    /**
     * 多播放类型
     */
    void setPlayType(int type);

    /**
     * 多播放的地址
     */
    void setPlayUrls(ArrayList<String> urls);

    /**
     * 多播放的地址
     */
    ArrayList<String> getPlayUrls();

    /**
     * 播放的质量
     */
    void setPlayQuality(int quality);

    /**
     * 播放时间长度
     */
    int getPlayDuration();
}
