/*
 * Hands out the app's business-layer objects through static methods that each delegate to one
 * lazily created, process-wide factory. The factory holds a single Context and passes it into the
 * constructor of each business it builds. initialize normally replaces that Context with the
 * application context, so it should run before the first business is requested. Most getters build
 * a fresh object on every call and register the factory itself as that object's common-params
 * provider, so the parameters are assembled by DeviceInfo when asked for. The IM message manager
 * and the local accompaniment business come instead from their own getInstance methods.
 */
package com.ralnenix.karaoke.phone.business;

import android.content.Context;

import com.ralnenix.karaoke.BaseApplication;
import com.ralnenix.karaoke.KaraokeApplication;
import com.ralnenix.karaoke.impls.business.activity.ActivityMessageDeleteBusinessImpl;
import com.ralnenix.karaoke.impls.business.activity.ActivityMessageDeleteTopBusinessImpl;
import com.ralnenix.karaoke.impls.business.activity.ActivityMessageInfoBusinessImpl;
import com.ralnenix.karaoke.impls.business.activity.ActivityMessageReplyBusinessImpl;
import com.ralnenix.karaoke.impls.business.activity.ActivityMessageSetTopBusinessImpl;
import com.ralnenix.karaoke.impls.business.activity.ActivitySendMessageBusinessImpl;
import com.ralnenix.karaoke.impls.business.activity.ActivitySendReplyBusinessImpl;
import com.ralnenix.karaoke.impls.business.activity.ActivitySendReplyReplyBusinessImpl;
import com.ralnenix.karaoke.impls.business.activity.CheckCreateActivityBusinessImpl;
import com.ralnenix.karaoke.impls.business.activity.CollectActivityBusinessImpl;
import com.ralnenix.karaoke.impls.business.RoomBusiness;
import com.ralnenix.karaoke.impls.business.base.BaseBusiness.CommonParamsProvider;
import com.ralnenix.karaoke.impls.business.chat.ChatBusiness;
import com.ralnenix.karaoke.impls.business.chat.GroupChatBusiness;
import com.ralnenix.karaoke.impls.business.common.CommonSessionBusinessImpl;
import com.ralnenix.karaoke.impls.business.common.CommonBusinessImpl;
import com.ralnenix.karaoke.impls.business.community.CommunityBusiness;
import com.ralnenix.karaoke.impls.business.PrivacyBusiness;
import com.ralnenix.karaoke.impls.business.ResetPasswordBusinessImpl;
import com.ralnenix.karaoke.impls.business.im.RongIMMessageManager;
import com.ralnenix.karaoke.impls.business.songs.KMusicBusinessImpl;
import com.ralnenix.karaoke.impls.business.songs.LocalAccompanyBusinessImpl;
import com.ralnenix.karaoke.impls.business.VerifyBusinessImpl;
import com.ralnenix.karaoke.impls.business.rank.TopRankBusiness;
import com.ralnenix.karaoke.impls.business.me.MeBusiness;
import com.ralnenix.karaoke.impls.business.me.StoreBusiness;
import com.ralnenix.karaoke.impls.business.redpackets.RedPacketsBusiness;
import com.ralnenix.karaoke.impls.business.ugc.UgcMoreBusiness;
import com.ralnenix.karaoke.impls.business.live.model.LiveBusiness;
import com.ralnenix.karaoke.interfaces.business.IActivityDeleteBusiness;
import com.ralnenix.karaoke.interfaces.business.activity.IActivityMessageDeleteBusiness;
import com.ralnenix.karaoke.interfaces.business.activity.IActivityMessageDeleteTopBusiness;
import com.ralnenix.karaoke.interfaces.business.activity.IActivityMessageInfoBusiness;
import com.ralnenix.karaoke.interfaces.business.activity.IActivityMessageReplyBusiness;
import com.ralnenix.karaoke.interfaces.business.activity.IActivityMessageSetTopBusiness;
import com.ralnenix.karaoke.interfaces.business.activity.IActivitySendMessageBusiness;
import com.ralnenix.karaoke.interfaces.business.activity.IActivitySendReplyBusiness;
import com.ralnenix.karaoke.interfaces.business.activity.IActivitySendReplyReplyBusiness;
import com.ralnenix.karaoke.interfaces.business.activity.ICheckCreateActivityBusiness;
import com.ralnenix.karaoke.interfaces.business.activity.ICollectActivityBusiness;
import com.ralnenix.karaoke.interfaces.business.chat.IChatBusiness;
import com.ralnenix.karaoke.interfaces.business.chat.IGroupChatBusiness;
import com.ralnenix.karaoke.interfaces.business.common.ICommonBusiness;
import com.ralnenix.karaoke.interfaces.business.community.ICommunityBusiness;
import com.ralnenix.karaoke.interfaces.business.im.IMMessage;
import com.ralnenix.karaoke.interfaces.business.kmusic.IKMusicBusiness;
import com.ralnenix.karaoke.interfaces.business.kmusic.ILocalAccompanyBusiness;
import com.ralnenix.karaoke.interfaces.business.live.ILiveBusiness;
import com.ralnenix.karaoke.interfaces.business.me.IMeBusiness;
import com.ralnenix.karaoke.interfaces.business.me.IStoreBusiness;
import com.ralnenix.karaoke.interfaces.business.rank.ITopRankBusiness;
import com.ralnenix.karaoke.interfaces.business.redpackets.IRedPacketsBusiness;
import com.ralnenix.karaoke.interfaces.business.ugc.IMoreUgcBusiness;
import com.ralnenix.karaoke.interfaces.business.user.IPrivacyBusiness;
import com.ralnenix.karaoke.interfaces.business.user.IResetPasswordBusiness;
import com.ralnenix.karaoke.interfaces.business.user.IVerifyBusibess;
import com.ralnenix.karaoke.util.DeviceInfo;

/**
 * Static facade: callers never reach BusinessFactory directly, and every method here goes through
 * BusinessFactory.getInstance, so the first call of any kind creates the factory.
 */
public class BusinessProvider {

    /**
     * Unlike the other getters, this result does not depend on initialize; see the factory method
     * for the Context it uses.
     */
    public static IMMessage getImMessage() {
        return BusinessFactory.getInstance().getImMessage();
    }

    /**
     * Returns the concrete CommonSessionBusinessImpl type rather than an interface, so callers of
     * this method depend on that implementation directly.
     */
    public static CommonSessionBusinessImpl getCommonHelper() {
        return BusinessFactory.getInstance().getCommonHelper();
    }

    public static ICommunityBusiness getCommunityBusiness() {
        return BusinessFactory.getInstance().getCommunityBusiness();
    }

    /**
     * A null argument throws here, whereas attachContext on its own would silently ignore it. Only
     * the application context is handed on, so passing an Activity does not keep that Activity
     * alive through the singleton.
     */
    public static void initialize(Context context) {
        if (context == null) {
            throw new RuntimeException("context is null");
        }
        // Business objects already handed out keep the Context they were constructed with; only
        // objects built after this call receive the new value.
        BusinessFactory.getInstance().attachContext(context.getApplicationContext());
    }

    public static IKMusicBusiness getKMusicBusiness() {
        return BusinessFactory.getInstance().getKMusicBusiness();
    }

    public static IMeBusiness getMeBusiness() {
        return BusinessFactory.getInstance().getMeBusiness();
    }

    public static IPrivacyBusiness getPrivacyBusiness() {
        return BusinessFactory.getInstance().getPrivacyBusiness();
    }

    public static IVerifyBusibess getVerifyBusiness() {
        return BusinessFactory.getInstance().getVerifyBusiness();
    }

    public static IResetPasswordBusiness getResetPasswordBusiness() {
        return BusinessFactory.getInstance().getResetPasswordBusiness();
    }

    public static ICommonBusiness getCommonBusiness() {
        return BusinessFactory.getInstance().getCommonBusiness();
    }

    /**
     * Served by a RoomBusiness instance; see the matching factory method.
     */
    public static IActivityDeleteBusiness getActivityDeleteBusiness() {
        return BusinessFactory.getInstance().getActivityDeleteBusiness();
    }

    public static IActivitySendMessageBusiness getActivitySendMessageBusiness() {
        return BusinessFactory.getInstance().getActivitySendMessageBusiness();
    }

    public static IActivityMessageInfoBusiness getActivityMessageInfoBusiness() {
        return BusinessFactory.getInstance().getActivityMessageInfoBusiness();
    }

    public static IActivityMessageReplyBusiness getActivityMessageReplyBusiness() {
        return BusinessFactory.getInstance().getActivityMessageReplyBusiness();
    }

    public static ILiveBusiness getLiveBusiness() {
        return BusinessFactory.getInstance().getLiveBusiness();
    }

    public static IActivityMessageSetTopBusiness getActivityMessageSetTopBusiness() {
        return BusinessFactory.getInstance().getActivityMessageSetTopBusiness();
    }

    public static IActivityMessageDeleteTopBusiness getActivityMessageDeleteTopBusiness() {
        return BusinessFactory.getInstance().getActivityMessageDeleteTopBusiness();
    }

    public static IStoreBusiness getStoreBusiness() {
        return BusinessFactory.getInstance().getStoreBusiness();
    }


    public static IActivityMessageDeleteBusiness getActivityMessageDeleteBusiness() {
        return BusinessFactory.getInstance().getActivityMessageDeleteBusiness();
    }

    public static IActivitySendReplyBusiness getActivitySendReplyBusiness() {
        return BusinessFactory.getInstance().getActivitySendReplyBusiness();
    }


    public static IActivitySendReplyReplyBusiness getActivitySendReplyReplyBusiness() {
        return BusinessFactory.getInstance().getActivitySendReplyReplyBusiness();
    }

    public static IChatBusiness getChatBusiness() {
        return BusinessFactory.getInstance().getChatBusiness();
    }

    public static IMoreUgcBusiness getMoreUgcBusiness() {
        return BusinessFactory.getInstance().getMoreUgcBusiness();
    }

    public static ITopRankBusiness getTopRankBusiness() {
        return BusinessFactory.getInstance().getTopRankBusiness();
    }

    public static ICollectActivityBusiness getCollectActivityBusiness() {
        return BusinessFactory.getInstance().getCollectActivityBusiness();
    }

    public static ICheckCreateActivityBusiness getCheckCreateActivityBusiness() {
        return BusinessFactory.getInstance().getCheckCreateActivityBusiness();
    }


    public static ILocalAccompanyBusiness getLocalAccompanyBusiness() {
        return BusinessFactory.getInstance().getLocalAccompanyBusiness();
    }

    public static IRedPacketsBusiness getRedPacketsBusiness() {
        return BusinessFactory.getInstance().getRedPacketsBusiness();
    }

    /**
     * Group chat has its own business object, separate from the one returned by getChatBusiness.
     */
    public static IGroupChatBusiness getGroupChatBusiness() {
        return BusinessFactory.getInstance().getGroupChatBusiness();
    }

    /**
     * Package-private singleton that builds the business objects and also acts as their
     * CommonParamsProvider, so every business registered by this factory asks this one object for
     * its common parameters.
     */
    static class BusinessFactory implements CommonParamsProvider {
        /**
         * volatile, so a thread that reads a non-null instance outside the lock also sees the
         * context field that was written before the instance was published.
         */
        static volatile BusinessFactory instance;

        /**
         * Starts as KaraokeApplication.appContext and is overwritten by attachContext; each
         * business receives whatever this field holds at the moment it is built.
         */
        private Context context;

        /**
         * Double-checked locking: the unsynchronized first test keeps the common path free of
         * locking, and the second test inside the lock stops two threads that both saw null from
         * creating two factories.
         */
        public static BusinessFactory getInstance() {
            if (instance == null) {
                synchronized (BusinessFactory.class) {
                    if (instance == null) {
                        // The context is set on a local object before instance is assigned, so no
                        // thread can obtain the factory while its context is still unassigned.
                        BusinessFactory created = new BusinessFactory();
                        created.context = KaraokeApplication.appContext;
                        instance = created;
                    }
                }
            }

            return instance;
        }

        /**
         * Goes through LocalAccompanyBusinessImpl.getInstance rather than a constructor, and
         * unlike the constructor-built businesses it registers no common-params listener.
         */
        public ILocalAccompanyBusiness getLocalAccompanyBusiness() {
            return LocalAccompanyBusinessImpl.getInstance(context);
        }

        /**
         * Builds a new RedPacketsBusiness on every call; a caller that needs the same object
         * across several requests must keep the returned reference.
         */
        public IRedPacketsBusiness getRedPacketsBusiness() {
            RedPacketsBusiness redPacketsBusiness = new RedPacketsBusiness(context);
            // Links the business to getCommonParams below. Each constructor-built business in this
            // factory follows the same construct, register, return steps.
            redPacketsBusiness.setCommonParamsListener(this);
            return redPacketsBusiness;
        }

        public IMMessage getImMessage() {
            // Uses BaseApplication.getAppContext rather than the context field, so neither
            // initialize nor attachContext changes the Context this manager receives.
            return RongIMMessageManager.getInstance(BaseApplication.getAppContext());
        }

        public CommonSessionBusinessImpl getCommonHelper() {
            CommonSessionBusinessImpl commonSessionBusinessImpl = new CommonSessionBusinessImpl(context);
            commonSessionBusinessImpl.setCommonParamsListener(this);
            return commonSessionBusinessImpl;
        }

        /**
         * Silently ignores null, leaving the previous context in place;
         * BusinessProvider.initialize is the entry point that rejects null.
         */
        public void attachContext(Context context) {
            if (context == null) {
                return;
            }

            // getApplicationContext is applied again here, so a caller that invokes attachContext
            // directly with an Activity still cannot leave a short-lived Context in the singleton.
            this.context = context.getApplicationContext();
        }

        /**
         * Like every constructor-built getter, this returns a new object per call, so two callers
         * never share state held inside the returned business.
         */
        public IKMusicBusiness getKMusicBusiness() {
            KMusicBusinessImpl business = new KMusicBusinessImpl(context);
            business.setCommonParamsListener(this);
            return business;
        }

        public ICommunityBusiness getCommunityBusiness() {
            CommunityBusiness business = new CommunityBusiness(context);
            business.setCommonParamsListener(this);
            return business;
        }

        public IMeBusiness getMeBusiness() {
            MeBusiness business = new MeBusiness(context);
            business.setCommonParamsListener(this);
            return business;
        }

        public ICollectActivityBusiness getCollectActivityBusiness() {
            CollectActivityBusinessImpl business = new CollectActivityBusinessImpl(context);
            business.setCommonParamsListener(this);
            return business;
        }

        public ICheckCreateActivityBusiness getCheckCreateActivityBusiness() {
            CheckCreateActivityBusinessImpl business = new CheckCreateActivityBusinessImpl(context);
            business.setCommonParamsListener(this);
            return business;
        }

        public IPrivacyBusiness getPrivacyBusiness() {
            PrivacyBusiness business = new PrivacyBusiness(context);
            business.setCommonParamsListener(this);
            return business;
        }

        public IVerifyBusibess getVerifyBusiness() {
            VerifyBusinessImpl business = new VerifyBusinessImpl(context);
            business.setCommonParamsListener(this);
            return business;
        }

        public IResetPasswordBusiness getResetPasswordBusiness() {
            ResetPasswordBusinessImpl business = new ResetPasswordBusinessImpl(context);
            business.setCommonParamsListener(this);
            return business;
        }

        /**
         * Serves IActivityDeleteBusiness with a RoomBusiness, so the delete behaviour lives in
         * RoomBusiness rather than in a class named after the interface.
         */
        public IActivityDeleteBusiness getActivityDeleteBusiness() {
            RoomBusiness business = new RoomBusiness(context);
            business.setCommonParamsListener(this);
            return business;
        }


        /**
         * The interface is IMoreUgcBusiness while the implementation is UgcMoreBusiness; the word
         * order differs between the two names.
         */
        public IMoreUgcBusiness getMoreUgcBusiness() {
            UgcMoreBusiness business = new UgcMoreBusiness(context);
            business.setCommonParamsListener(this);
            return business;
        }


        /**
         * Supplies the common request parameters (the device, the channel and the session, as
         * JSON) to every business registered with this factory, rebuilt on each call.
         */
        @Override
        public String getCommonParams() {
            return DeviceInfo.buildRequestJson();
        }


        public ITopRankBusiness getTopRankBusiness() {
            TopRankBusiness business = new TopRankBusiness(context);
            business.setCommonParamsListener(this);
            return business;
        }


        public IStoreBusiness getStoreBusiness() {
            StoreBusiness business = new StoreBusiness(context);
            business.setCommonParamsListener(this);
            return business;
        }


        /**
         * Builds a plain ChatBusiness; the group variant comes from getGroupChatBusiness and is a
         * separate object.
         */
        public IChatBusiness getChatBusiness() {
            ChatBusiness business = new ChatBusiness(context);
            business.setCommonParamsListener(this);
            return business;
        }

        public IGroupChatBusiness getGroupChatBusiness() {
            GroupChatBusiness business = new GroupChatBusiness(context);
            business.setCommonParamsListener(this);
            return business;
        }

        /**
         * The activity message getters below each wrap one operation (send, info, reply, delete,
         * send reply, reply to a reply, set top, delete top) in its own class, each built and
         * registered the same way.
         */
        public IActivitySendMessageBusiness getActivitySendMessageBusiness() {
            ActivitySendMessageBusinessImpl business = new ActivitySendMessageBusinessImpl(context);
            business.setCommonParamsListener(this);
            return business;
        }


        public IActivityMessageInfoBusiness getActivityMessageInfoBusiness() {
            ActivityMessageInfoBusinessImpl business = new ActivityMessageInfoBusinessImpl(context);
            business.setCommonParamsListener(this);
            return business;
        }

        public IActivityMessageReplyBusiness getActivityMessageReplyBusiness() {
            ActivityMessageReplyBusinessImpl business = new ActivityMessageReplyBusinessImpl(context);
            business.setCommonParamsListener(this);
            return business;
        }


        public IActivityMessageDeleteBusiness getActivityMessageDeleteBusiness() {
            ActivityMessageDeleteBusinessImpl business = new ActivityMessageDeleteBusinessImpl(context);
            business.setCommonParamsListener(this);
            return business;
        }


        public IActivitySendReplyBusiness getActivitySendReplyBusiness() {
            ActivitySendReplyBusinessImpl business = new ActivitySendReplyBusinessImpl(context);
            business.setCommonParamsListener(this);
            return business;
        }


        public IActivitySendReplyReplyBusiness getActivitySendReplyReplyBusiness() {
            ActivitySendReplyReplyBusinessImpl business = new ActivitySendReplyReplyBusinessImpl(context);
            business.setCommonParamsListener(this);
            return business;
        }

        /**
         * Returns CommonBusinessImpl, a different class from the CommonSessionBusinessImpl
         * returned by getCommonHelper, although both use this factory's context and common params.
         */
        public ICommonBusiness getCommonBusiness() {
            CommonBusinessImpl business = new CommonBusinessImpl(context);
            business.setCommonParamsListener(this);
            return business;
        }


        public IActivityMessageSetTopBusiness getActivityMessageSetTopBusiness() {
            ActivityMessageSetTopBusinessImpl business = new ActivityMessageSetTopBusinessImpl(context);
            business.setCommonParamsListener(this);
            return business;
        }

        public IActivityMessageDeleteTopBusiness getActivityMessageDeleteTopBusiness() {
            ActivityMessageDeleteTopBusinessImpl business = new ActivityMessageDeleteTopBusinessImpl(context);
            business.setCommonParamsListener(this);
            return business;
        }

        /**
         * A new business type is added by following this same construct, register, return shape
         * here and adding a matching static method on BusinessProvider.
         */
        public ILiveBusiness getLiveBusiness() {
            LiveBusiness business = new LiveBusiness(context);
            business.setCommonParamsListener(this);
            return business;
        }
    }

}
