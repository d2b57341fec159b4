/*
 * Turns a raw JSON text into a RongLiveMessage whose body is the LiveMessage subclass registered
 * for the text's "cmdType". One shared factory is built lazily by instance(), which fills the
 * command map through init() before publishing it, so lookups never see a partly filled map.
 * parse() reads cmdType, createMessage() picks and builds the matching class (or an IdiotMessage
 * for unknown commands), and the new body then parses the whole JSON object itself.
 */
package com.ralnenix.karaoke.impls.business.live.model.zego;

import android.content.Context;

import com.ralnenix.karaoke.impls.json.RequestParams;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

public class MessageFactory {

    /**
     * Context from the first instance() call; contexts passed to later calls are ignored. In this
     * class it is read only to build the fallback IdiotMessage.
     */
    Context mContext;

    private MessageFactory(Context context) {
        mContext = context;
    }

    /**
     * volatile lets the double-checked locking in instance() hand a fully initialised factory to
     * other threads.
     */
    private static volatile MessageFactory messageFactory = null;

    /**
     * Maps command type to message class and is filled once by init(); keys are exact,
     * case-sensitive cmdType strings.
     */
    private HashMap<String, Class> clazz = new HashMap<String, Class>();

    /**
     * cmdType must be non-null because it is trimmed first, so " ORDER_MAI " still finds
     * OrderMaiMessage. The result is null only when a registered class cannot be built.
     */
    private LiveMessage createMessage(String cmdType) {
        Class cls = clazz.get(cmdType.trim());
        if (cls != null) {
            try {
                // Needs a declared no-argument constructor, so registered classes get no Context,
                // unlike the fallback. Every reflection failure is printed and falls through to
                // the null return.
                Constructor constructor = cls.getDeclaredConstructor();
                LiveMessage liveMessage = (LiveMessage) constructor.newInstance();
                return liveMessage;
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else {
            // Unregistered commands still get a non-null body, so they flow through parse() like
            // known ones.
            return new IdiotMessage(mContext);
        }
        return null;
    }

    private void init() {
        clazz.put("START_MAI_BROAD", StartMaiBroadMessge.class);
        clazz.put("START_MAI", StartMaiMessage.class);
        clazz.put("LOGIN_NOTIFY", LoginNotifyMessage.class);
        clazz.put("ORDER_MAI", OrderMaiMessage.class);
        clazz.put("BEAT_HEART", HeartMessage.class);
        clazz.put("LOGOUT_NOTIFY", LoginOutNotifyMessage.class);
        clazz.put("SEND_BARRAGE", SendBarrMessage.class);
        clazz.put("MAI_LIST_CHANGE", MaiListChangeMessage.class);
        clazz.put("MEMBER_LIST_CHANGE", AunceListChangeMessage.class);
        clazz.put("GAG_ROLL_BACK", GagRollBackMessage.class);
        clazz.put("ADD_GAG", GagBackMessage.class);
        clazz.put("SYS_TOAST", SysToastMessage.class);
        clazz.put("SET_MANAGER", AdminNotifyMessage.class);
        clazz.put("SEND_PUBLIC_GIFT", SendGiftNotifyMessage.class);
        clazz.put("SEND_PRIVATE_GIFT", SendPrivateGiftNotifyMessage.class);
        clazz.put("SEND_LIGHT", GeneralLightMessage.class);
        clazz.put("SEND_PRIVATE", GeneralPrivateMessage.class);
        clazz.put("SEND_TOUSER", GeneralToUserMessage.class);
        clazz.put("SEND_MESSAGE", GeneralSendMessage.class);
        clazz.put("SYSTEM_MESSAGE", GeneralMessage.class);
        clazz.put("KICK_USER", KickUserMessage.class);
        clazz.put("KICK_USER_NOTIFY", KickUserSelfMessage.class);
        clazz.put("SEND_RED_PACKAGE", RedPackageMessage.class);
        clazz.put("END_MAI", EndMaiMessage.class);
    }


    public static MessageFactory instance(Context context) {
        if (messageFactory == null) {
            synchronized (MessageFactory.class) {
                if (messageFactory == null) {
                    MessageFactory factory = new MessageFactory(context);
                    // The map is filled on the local instance before it is stored in the shared
                    // field.
                    factory.init();
                    messageFactory = factory;
                }
            }
        }
        return messageFactory;
    }

    /**
     * Returns null when the text has no cmdType. Otherwise it returns a wrapper, and that
     * wrapper's body is null only if construction failed, in which case parsing is skipped.
     */
    public RongBaseMessage parse(String info) {
        RequestParams requestParams = new RequestParams(info);
        if (requestParams.has("cmdType")) {
            LiveMessage liveMessage = createMessage(requestParams.getString("cmdType"));
            RongLiveMessage message = new RongLiveMessage();
            message.body = liveMessage;
            if (liveMessage != null) {
                liveMessage.parseJson(requestParams);
            }
            return message;
        }
        return null;
    }
}
