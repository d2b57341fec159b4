package com.ralnenix.karaoke.interfaces.factory;

import android.content.Context;

import com.ralnenix.karaoke.data.Config;

/**
 * 对象工厂集合
 */
public interface IKaraokeFactorys {
    /* 创建对象工厂的实例 */
    void init(final Context context, int imageWidth, int imageHeight, final Config deviceInfo);

    /* 获取工具类工厂 */
    IUtilsFactory getUtilsFactory();

    /* 获取业务对象工厂 */
    IBusinessFactory getBusinessFactory();

    /* 获取下载对象工厂 */
    IDownloadFactory getDownloadFactory();

    /* 获取视频播放对象工厂 */
    IPlayFactory getPlayFactory();

    /* 获取数据对象工厂 */
    IModelFactory getModelFactory();

    /* 获取登录对象工厂 */
    ILoginFactory getLoginFactory();
}
