package com.ralnenix.karaoke.interfaces.factory;

import android.content.Context;

import com.ralnenix.karaoke.interfaces.download.IDownloadManager;

/**
 * 下载对象工厂
 * <p/>
 * 下载对象：封装了一个完整的下载逻辑,比如下载点歌
 */
public interface IDownloadFactory {
    /* 创建下载对象工厂的实例 */
    void init(Context context);

    /* 获取下载管理器 */
    IDownloadManager getDownloadManager();
}
