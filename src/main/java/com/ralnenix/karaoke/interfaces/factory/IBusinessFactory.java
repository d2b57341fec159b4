/*
 * Declares the factory that hands out one business object per feature area, such as login, user,
 * live, rank, UGC, gift, MV library, upload, effects, family, activity and mall. init receives the
 * Android Context, and every getter takes no arguments. Only the two live-room methods take
 * inputs: both need the publisher link-mic type, and the audience version also takes a
 * GLSurfaceView, so a caller can build these for different setups.
 */
package com.ralnenix.karaoke.interfaces.factory;

import android.content.Context;
import android.opengl.GLSurfaceView;

import com.ralnenix.karaoke.interfaces.business.activity.IActivityBusiness;
import com.ralnenix.karaoke.interfaces.business.family.IFamilyBusiness;
import com.ralnenix.karaoke.interfaces.business.gift.IGiftBusiness;
import com.ralnenix.karaoke.interfaces.business.live.ILiveBusiness;
import com.ralnenix.karaoke.interfaces.business.login.ILoginBusiness;
import com.ralnenix.karaoke.interfaces.business.login.ILoginCorrelationBusiness;
import com.ralnenix.karaoke.interfaces.business.mall.IMallBusiness;
import com.ralnenix.karaoke.interfaces.business.mvlib.IMvLibBusiness;
import com.ralnenix.karaoke.interfaces.business.newupload.INewUploadBusiness;
import com.ralnenix.karaoke.interfaces.business.rank.IRankBusiness;
import com.ralnenix.karaoke.interfaces.business.typec.ITypecEffectBusiness;
import com.ralnenix.karaoke.interfaces.business.ugc.IUgcBusiness;
import com.ralnenix.karaoke.interfaces.business.upload.IUploadBusiness;
import com.ralnenix.karaoke.interfaces.business.user.IUserBusiness;
import com.ralnenix.karaoke.interfaces.business.yy.IYYListBusiness;
import com.ralnenix.karaoke.interfaces.live.ILiveRoomPlayBusiness;
import com.ralnenix.karaoke.interfaces.live.ILiveRoomService;

/**
 * 业务对象工厂
 * <p/>
 * 业务对象：封装了一个完整的业务逻辑,比如:登录,获取视频列表，或者获取音乐字符串列表
 */
public interface IBusinessFactory {
    /* 创建业务对象工厂的实例 */
    void init(Context context);

    /* 创建直播主播的ILiveRoomService对象 */
    ILiveRoomService createLiveRoomService(int publisherLinkMicType);

    /* 创建直播观众的播放服务对象 */
    ILiveRoomPlayBusiness createLiveRoomPlayBusiness(int publisherLinkMicType, GLSurfaceView tencentSurface);

    /* 登录业务对象 */
    ILoginBusiness getLoginBusiness();

    /* 用户相关的业务对象 */
    IUserBusiness getUserBusiness();

    /* 直播的业务对象 */
    ILiveBusiness getLiveBusiness();

    /* 获取排行榜业务 */
    IRankBusiness getRankBusiness();

    /* ugc业务 */
    IUgcBusiness getUgcBusiness();

    /* 礼物业务 */
    IGiftBusiness getGiftBusiness();

    /* 获取登陆相关业务 */
    ILoginCorrelationBusiness getLoginCorrelationBusiness();

    /* 获取MV库业务 */
    IMvLibBusiness getMvLibBusiness();

    /* 上传相关的业务 */
    IUploadBusiness getUploadBusiness();

    /* 特效处理业务 */
    ITypecEffectBusiness getTypecEffectBusiness();

    /* 家族相关的业务对象 */
    IFamilyBusiness getFamilyBusiness();

    /*获取活动创建的服务对象*/
    IActivityBusiness getActivityBusiness();

    /**
     * Returns the INewUploadBusiness, a type separate from the one getUploadBusiness returns.
     */
    INewUploadBusiness getNewUploadBusiness();

    /**
     * Returns the IYYListBusiness, with no arguments like the other getters.
     */
    IYYListBusiness getYYListBusiness();

    /**
     * Returns the IMallBusiness for mall features.
     */
    IMallBusiness getMallBusiness();
}
