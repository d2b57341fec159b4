/*
 * Lazily creates one process-wide factory that builds the app's business objects and picks
 * live-room playback and room-service implementations from an integer player type. getInstance
 * seeds the context from KaraokeApplication.appContext, and init replaces it with the application
 * context of its argument, so objects built after init receive that context. Most getters build a
 * fresh business on each call and register this factory through setCommonParamsListener, so those
 * businesses' requests read getCommonParams. The two live-room methods instead return the
 * getInstance results of the chosen classes.
 */
package com.ralnenix.karaoke.data;

import android.content.Context;
import android.opengl.GLSurfaceView;

import com.ralnenix.karaoke.KaraokeApplication;
import com.ralnenix.karaoke.impls.business.activity.ActivityBusiness;
import com.ralnenix.karaoke.impls.business.base.BaseBusiness;
import com.ralnenix.karaoke.impls.business.family.FamilyBusiness;
import com.ralnenix.karaoke.impls.business.gift.GiftBusiness;
import com.ralnenix.karaoke.impls.business.login.LoginBusiness;
import com.ralnenix.karaoke.impls.business.login.LoginCorrelationBusiness;
import com.ralnenix.karaoke.impls.business.mall.ShopDeviceBusiness;
import com.ralnenix.karaoke.impls.business.mvlib.MvLibBusiness;
import com.ralnenix.karaoke.impls.business.upload.UploadBusiness;
import com.ralnenix.karaoke.impls.business.live.LiveRoomPlayController;
import com.ralnenix.karaoke.impls.business.live.LiveRoomServiceImpl;
import com.ralnenix.karaoke.impls.business.live.play.CurrentRoom;
import com.ralnenix.karaoke.impls.business.live.play.LiveRoomPlayBusiness;
import com.ralnenix.karaoke.impls.business.live.model.LiveBusiness;
import com.ralnenix.karaoke.impls.business.rank.RankBusiness;
import com.ralnenix.karaoke.impls.business.typec.TypecEffectBusiness;
import com.ralnenix.karaoke.impls.business.ugc.UgcBusiness;
import com.ralnenix.karaoke.impls.business.upload2.UploadBusinessImpl;
import com.ralnenix.karaoke.impls.business.user.UserBusiness;
import com.ralnenix.kalaoke.impls.business.yy.YYListBusiness;
import com.ralnenix.karaoke.impls.play.live.qiniu.QiniuLivePlayBusiness;
import com.ralnenix.karaoke.impls.play.live.agora.AgoraLivePlayBusiness;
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
import com.ralnenix.karaoke.interfaces.factory.IBusinessFactory;
import com.ralnenix.karaoke.interfaces.live.ILiveRoomPlayBusiness;
import com.ralnenix.karaoke.interfaces.live.ILiveRoomService;
import com.ralnenix.karaoke.util.DeviceInfo;

/**
 * Hands out business objects and supplies their common request parameters. Every business built
 * here registers this factory as its params provider, so getCommonParams feeds all of them.
 */
public class BusinessFactory implements BaseBusiness.CommonParamsProvider, IBusinessFactory {
    /**
     * Context passed to every business and live-room object built here. It starts as
     * KaraokeApplication.appContext and is replaced by init, so anything built before init keeps
     * the earlier context.
     */
    private Context context;
    /**
     * Marked volatile so the double-checked locking in getInstance publishes a factory whose
     * context is already set.
     */
    private static volatile BusinessFactory instance;

    /**
     * The outer null check keeps later calls lock-free, and the inner check stops two racing
     * threads from both creating a factory. The context is set on the local object before it is
     * published to instance, so no thread sees the factory without it.
     */
    public static IBusinessFactory getInstance() {

        if (null == instance) {
            synchronized (BusinessFactory.class) {
                if (instance == null) {
                    BusinessFactory factory = new BusinessFactory();
                    factory.context = KaraokeApplication.appContext;
                    instance = factory;
                }
            }
        }

        return instance;
    }

    /**
     * Maps the player type to a playback implementation. Type 6 gives the Qiniu player bound to
     * surfaceView, type 5 gives LiveRoomPlayBusiness, type 7 gives the Agora player with a null
     * view, and type 8 or any other value gives LiveRoomPlayController. For example, playerType 3
     * skips every branch and reaches the final return. surfaceView is used only for type 6.
     */
    @Override
    public ILiveRoomPlayBusiness createLiveRoomPlayBusiness(int playerType, GLSurfaceView surfaceView) {
        if (playerType == 6) {
            return QiniuLivePlayBusiness.getInstance(this.context, surfaceView);
        } else if (playerType == 5) {
            return LiveRoomPlayBusiness.getInstance(this.context);
        } else if (playerType == 7) {
            return AgoraLivePlayBusiness.getInstance(this.context, null);
        } else if (playerType == 8) {
            return LiveRoomPlayController.getInstance(this.context);
        }
        return LiveRoomPlayController.getInstance(this.context);
    }

    /**
     * Types 5 to 8 share CurrentRoom as their room service, and every other type gets
     * LiveRoomServiceImpl. So type 3 pairs LiveRoomPlayController for playback with
     * LiveRoomServiceImpl here, while type 8 pairs the same controller with CurrentRoom.
     */
    @Override
    public ILiveRoomService createLiveRoomService(int playerType) {
        if (playerType == 5 || playerType == 6 || playerType == 7 || playerType == 8) {
            return CurrentRoom.getInstance(this.context);
        } else
            return LiveRoomServiceImpl.getInstance(this.context);
    }

    /**
     * Keeps the application context rather than the caller's own. A null argument throws
     * NullPointerException here.
     */
    @Override
    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The only business wired differently: it receives this factory through setCallback instead of
     * setCommonParamsListener, and gets the DeviceInfo user name as it stands when this method
     * runs. A later change to that name needs a new business.
     */
    @Override
    public IUploadBusiness getUploadBusiness() {
        IUploadBusiness business = new UploadBusinessImpl();
        business.setCallback(this);
        business.setUserName(DeviceInfo.getUserName());

        return business;
    }

    @Override
    public ILoginCorrelationBusiness getLoginCorrelationBusiness() {
        // Each call returns a new instance, so callers do not share state through this factory.
        // The listener ties the business's requests to getCommonParams below.
        LoginCorrelationBusiness business = new LoginCorrelationBusiness(this.context);
        business.setCommonParamsListener(this);
        return business;
    }

    @Override
    public ITypecEffectBusiness getTypecEffectBusiness() {
        TypecEffectBusiness business = new TypecEffectBusiness(this.context);
        business.setCommonParamsListener(this);
        return business;
    }

    @Override
    public IMvLibBusiness getMvLibBusiness() {
        MvLibBusiness business = new MvLibBusiness(this.context);
        // MvLibBusiness is the only business given a starting category, -11, before it is
        // returned.
        business.setCategoryId(-11);
        business.setCommonParamsListener(this);
        return business;
    }

    @Override
    public IRankBusiness getRankBusiness() {
        RankBusiness business = new RankBusiness(this.context);
        business.setCommonParamsListener(this);
        return business;
    }

    @Override
    public IUgcBusiness getUgcBusiness() {
        UgcBusiness business = new UgcBusiness(this.context);
        business.setCommonParamsListener(this);
        return business;
    }

    @Override
    public IActivityBusiness getActivityBusiness() {
        ActivityBusiness business = new ActivityBusiness(this.context);
        business.setCommonParamsListener(this);
        return business;
    }


    @Override
    public IUserBusiness getUserBusiness() {
        UserBusiness business = new UserBusiness(this.context);
        business.setCommonParamsListener(this);
        return business;
    }

    @Override
    public ILiveBusiness getLiveBusiness() {
        LiveBusiness business = new LiveBusiness(this.context);
        business.setCommonParamsListener(this);
        return business;
    }

    @Override
    public IGiftBusiness getGiftBusiness() {
        GiftBusiness business = new GiftBusiness(this.context);
        business.setCommonParamsListener(this);
        return business;
    }

    /**
     * Called back by the businesses registered above. It returns whatever
     * DeviceInfo.buildRequestJson produces at that moment, and nothing is cached here.
     */
    @Override
    public String getCommonParams() {
        return DeviceInfo.buildRequestJson();
    }

    @Override
    public ILoginBusiness getLoginBusiness() {
        LoginBusiness business = new LoginBusiness(this.context);
        business.setCommonParamsListener(this);
        return business;
    }

    @Override
    public INewUploadBusiness getNewUploadBusiness() {
        UploadBusiness business = new UploadBusiness(this.context);
        business.setCommonParamsListener(this);
        return business;
    }

    @Override
    public IMallBusiness getMallBusiness() {
        ShopDeviceBusiness business = new ShopDeviceBusiness(this.context);
        business.setCommonParamsListener(this);
        return business;
    }

    @Override
    public IFamilyBusiness getFamilyBusiness() {
        FamilyBusiness business = new FamilyBusiness(this.context);
        business.setCommonParamsListener(this);
        return business;
    }

    @Override
    public IYYListBusiness getYYListBusiness() {
        // Built the same way as the other businesses: a new object per call, with this factory as
        // its common-params listener.
        YYListBusiness business = new YYListBusiness(this.context);
        business.setCommonParamsListener(this);
        return business;


    }

}
