/*
 * Turns incoming chat messages into system notifications while the app is not in the foreground.
 * notifyChat checks for a Context set through setContext and for the foreground state, then hands
 * off to showNotification. showNotification has prepareText fill the shared ticker, title and text
 * fields, fills one reused Notification.Builder, and posts under the chat id, so each chat keeps a
 * single notification that newer messages replace. The chat id and event of the last message
 * handled are remembered so that onChatRead can clear notifications when that chat is read. All
 * state lives in one lazily created instance whose fields each call overwrites.
 */
package com.ralnenix.karaoke.phone.notification.tongzhilan;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.impls.chatdb.ChatDatabase;
import com.ralnenix.karaoke.impls.chatdb.NotificationListener;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.impls.model.AppointerModel;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.interfaces.model.IChatInfoModel;
import com.ralnenix.karaoke.phone.notification.MessageManager;
import com.ralnenix.karaoke.phone.notification.helper.NotificationHelper;
import com.ralnenix.karaoke.phone.util.AppHelper;
import com.ralnenix.log.Logger;
import com.brabevel.moblib.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * 聊天通知
 */
public class ChatNotifier {

    /**
     * Fetched lazily from the application context by showNotification or clearNotifications,
     * whichever runs first.
     */
    NotificationManager notificationManager;
    /**
     * Built once and reused for every message. A value set for an earlier message stays on the
     * builder unless a later call sets it again.
     */
    private Notification.Builder builder;
    /**
     * ticker, contentTitle and contentText are rewritten by prepareText for each message and read
     * right after by showNotification.
     */
    private String ticker = "";
    private String contentTitle = "";
    private String contentText = "";
    /**
     * Used both to create the channel on API 26 and above and as the notify tag there, so the tag
     * and chat id together identify a chat's notification.
     */
    private final String channelId = "karaok_notify_id";
    private final String appName = ResourceUtil.getString(R.string.app_name);

    private int pendingCount = 0;
    /**
     * Chat id and event category of the most recent message passed to showNotification; onChatRead
     * compares against these two values.
     */
    private int chatId = 0;
    private NotificationListener.NotificationType chatEvent = NotificationListener.NotificationType.chat_new;
    private Context context;
    private boolean enabled = false;

    private static ChatNotifier instance;
    private ChatNotifier() {
    }

    /**
     * The null check is repeated under the class lock, so two racing first calls cannot create two
     * notifiers with separate state.
     */
    public static ChatNotifier getInstance() {
        if (instance == null) {
            synchronized (ChatNotifier.class) {
                if (instance == null) {
                    instance = new ChatNotifier();
                }
            }
        }
        return instance;
    }

    /**
     * Posts or replaces the notification for one message. If prepareText leaves the title or the
     * text empty, nothing is posted, but chatId and chatEvent have already been updated by then.
     */
    private void showNotification(IChatInfoModel chatInfo) {
        prepareText(chatInfo);
        if (notificationManager == null) {
            notificationManager = (NotificationManager) (context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE));
        }
        // The channel is created only when the builder is first made; the builder is then kept for
        // the life of the notifier, so this runs once.
        if (builder == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Create the NotificationChannel on API 26+
                NotificationChannel channel = new NotificationChannel(channelId, appName, NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(channel);

                builder = new Notification.Builder(context, channelId);
            } else {
                builder = new Notification.Builder(context);
            }
        }
        // Recorded before the empty-text check below, so onChatRead matches this chat even when no
        // notification was shown for it.
        chatId = chatInfo.getChatid();
        // Maps the message type to the event category that onChatRead must later be called with to
        // clear this chat.
        chatEvent = MessageManager.getInstance().getCallback(chatInfo.getType());

        // API 21 and later use a different small icon resource plus an accent color; older
        // versions use the icon resource without a color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 设置通知的小图标
            builder.setSmallIcon(com.ralnenix.kalaok.R.drawable.ic_aphla_logo);
            // 设置通知栏显示的颜色
            builder.setColor(0xff3bb4e8);
        } else {
            builder.setSmallIcon(com.ralnenix.kalaok.R.drawable.icon);
        }
        // Drops messages whose title or text came out empty. For example, a group message of type
        // 61 gets null text, TextUtils.isEmpty(null) is true, and the method returns here.
        if (!TextUtils.isEmpty(contentTitle) && !TextUtils.isEmpty(contentText)) {
            builder.setTicker(ticker).setContentTitle(contentTitle).setContentText(contentText);
        } else {
            return;
        }

        // Chat type 2 signals with lights only, and every other chat type plays the default sound.
        if (chatInfo.getChattype() != 2) {
            builder.setDefaults(Notification.DEFAULT_SOUND);
        } else {
            builder.setDefaults(Notification.DEFAULT_LIGHTS);
        }

        // Set the content pending intent
        builder.setContentIntent(createContentIntent(chatInfo));

        // Send the notification
        Notification notification = builder.build();

        // Sets an unread count through reflection on a declared field named extraNotification. If
        // the field or its setMessageCount method is missing or inaccessible, the exception is
        // printed and posting goes on normally.
        try {
            // 未读消息封装
            Field field = notification.getClass().getDeclaredField("extraNotification");
            Object extraNotification = field.get(notification);
            Method method = extraNotification.getClass().getDeclaredMethod("setMessageCount", int.class);
            // The count is MessageManager's current state value, which is also the number passed
            // to the badge below.
            method.invoke(extraNotification, MessageManager.getInstance().getState());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only chat types 2 and 3 are checked against the per-chat do-not-disturb setting; other
        // chats always notify. Both paths update the badge, mark the notification auto-cancel and
        // post it under the chat id.
        if (!(chatInfo.getChattype() == 3) && !(chatInfo.getChattype() == 2)) {
            NotificationHelper.setBadgeCount(context, MessageManager.getInstance().getState());
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // On API 26 and above the channel id is the tag, so a newer message in the same
                // chat replaces the older notification under the same tag and id.
                notificationManager.notify(channelId, chatInfo.getChatid(), notification);
            } else {
                notificationManager.notify(chatInfo.getChatid(), notification);
            }
        } else {
            //免打扰的会话不通知
            if (ChatDatabase.getNoDisturb(chatInfo.getChatid()) != 0) {
                // Any non-zero do-not-disturb value suppresses posting, even though the builder
                // was already filled for this message.
                return;
            }
            NotificationHelper.setBadgeCount(context, MessageManager.getInstance().getState());
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationManager.notify(channelId, chatInfo.getChatid(), notification);
            } else {
                notificationManager.notify(chatInfo.getChatid(), notification);
            }
        }
    }

    /**
     * Opens ToViewActivity with the message as the "model" extra. The chat id is the request code,
     * so different chats get separate PendingIntents, and FLAG_UPDATE_CURRENT replaces an existing
     * intent's extras with the newest message of that chat.
     */
    private PendingIntent createContentIntent(IChatInfoModel chatInfo) {
        Intent intent = new Intent(context, ToViewActivity.class);
        intent.putExtra("model", chatInfo);
        return PendingIntent.getActivity(context, chatInfo.getChatid(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * 根据消息生成通知的标题、内容和提示文字
     */
    private void prepareText(IChatInfoModel chatInfo) {
        // The fields are cleared first, so a null message, or a type that sets nothing, leaves
        // empty text and showNotification skips it.
        ticker = "";
        contentTitle = "";
        contentText = "";
        if (chatInfo == null) {
            return;
        }
        Logger.debug("dasdasdad", " data.getChattype()= " + chatInfo.getChattype());
        // Chat type 3 takes the group branch below. Every other chat type uses the sender's name
        // as the title, and the title stays empty when there is no sender.
        if (chatInfo.getChattype() != 3) {
            if (chatInfo.getSenduser() != null) {
                contentTitle = chatInfo.getSenduser().getName();
            }

            // Type 30 shows the message content as is, and types 31 to 34 show a fixed string
            // resource in its place.
            switch (chatInfo.getType()) {
                case 30:
                    contentText = chatInfo.getContent();
                    break;
                case 31:
                    contentText = ResourceUtil.getString(com.ralnenix.kalaok.R.string.letter_picture);
                    break;
                case 32:
                    contentText = ResourceUtil.getString(com.ralnenix.kalaok.R.string.letter_voice);
                    break;
                case 33:
                    contentText = ResourceUtil.getString(com.ralnenix.kalaok.R.string.letter_expression);
                    break;
                case 34:
                    contentText = ResourceUtil.getString(com.ralnenix.kalaok.R.string.letter_share);
                    break;
                // The content is read through RequestParams. Only inner type 1, which formats the
                // sender's name into a string resource, and inner type 2, which uses a non-empty
                // msg field, produce text. Any other inner type, or a missing or empty field,
                // breaks out with empty text, so nothing is posted.
                case 100:
                    RequestParams requestParams = new RequestParams(chatInfo.getContent());
                    if (requestParams.has("type")) {
                        int type = requestParams.getInt("type");
                        String content = null;
                        if (type == 1) {
                            if (TextUtils.isEmpty(chatInfo.getSenduser().getName())) {
                                break;
                            }
                            content = String.format(ResourceUtil.getString(com.ralnenix.kalaok.R.string.red_packet_rec_first_tip), chatInfo.getSenduser().getName());
                        } else if (type == 2) {
                            if (requestParams.has("msg")) {
                                content = requestParams.getString("msg");
                            } else {
                                break;
                            }
                            if (TextUtils.isEmpty(content)) {
                                break;
                            }
                        } else {
                            break;
                        }
                        contentText = (content);
                    }
                    break;
                // Types 50 to 52 replace the title with fixed resource strings, so they are shown
                // even when there is no sender.
                case 50:
                    contentTitle = ResourceUtil.getString(R.string.app_name);
                    contentText = ResourceUtil.getString(com.ralnenix.kalaok.R.string.song_update);
                    break;
                case 51:
                    contentTitle = ResourceUtil.getString(com.ralnenix.kalaok.R.string.system_title_xtxx);
                    contentText = ResourceUtil.getString(com.ralnenix.kalaok.R.string.shop_update);
                    break;
                case 52:
                    contentTitle = ResourceUtil.getString(com.ralnenix.kalaok.R.string.system_title_xtxx);
                    contentText = ResourceUtil.getString(com.ralnenix.kalaok.R.string.expression);
                    break;
                // Unknown types read the title and text keys from the content and join them. For
                // example, a title of "A" and a text of "B" give "AB". Text alone gives just the
                // text, because contentText starts as an empty string.
                default:
                    if (chatInfo.getContent() != null) {
                        RequestParams request = new RequestParams(chatInfo.getContent());
                        if (request.has("title")) {
                            contentText = (request.getString("title"));
                        }
                        if (request.has("text")) {
                            contentText = (contentText + request.getString("text"));
                        }
                    }
                    break;
            }

            //公共部分
            ticker = contentTitle + "：" + contentText;
        } else {
            //群聊通知
            Logger.debug("dasdasdad", "type=" + chatInfo.getType() + "    通知栏内容： " + chatInfo.getContent());
            // Stays -1 unless the message carries a group with a non-empty name; at -1 the
            // per-group remark lookup is skipped.
            int groupId = -1;

            String groupName;
            if (chatInfo.getGroup() != null && !TextUtils.isEmpty(chatInfo.getGroup().getName())) {
                groupName = chatInfo.getGroup().getName();
                contentTitle = groupName;
                groupId = chatInfo.getGroup().getId();
            }

            // The sender's display name is the remark stored for that user in this group if there
            // is one, otherwise the sender's own name. It stays empty when there is no sender.
            String name = "";
            if (chatInfo.getSenduser() != null) {
                int userId = chatInfo.getSenduser().getId();
                if (groupId != -1) {
                    name = ChatDatabase.getGroupRemark(groupId, userId);
                    if (TextUtils.isEmpty(name)) {
                        name = chatInfo.getSenduser().getName();
                    }
                } else {
                    name = chatInfo.getSenduser().getName();
                }
            }

            switch (chatInfo.getType()) {
                case 30:
                    // For type 30 with a non-empty mention list, the text says the user was
                    // mentioned if the logged-in user's id is among the mentioned ids. Otherwise
                    // it names the sender and the mentioned names joined by "、". Without mentions
                    // it falls through to name:content.
                    if (chatInfo != null && chatInfo.getListAt() != null && chatInfo.getListAt().size() > 0) {
                        ArrayList<Integer> idList = new ArrayList<>();
                        if (chatInfo.getListAt() != null) {
                            for (int i = 0; i < chatInfo.getListAt().size(); i++) {
                                // Each mention list entry must be an AppointerModel; any other
                                // element type throws ClassCastException here.
                                AppointerModel appointerModel = (AppointerModel) chatInfo.getListAt().get(i);
                                idList.add(appointerModel.getId());
                            }
                        }
                        if (idList.contains(KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId())) {
                            contentText = String.format(ResourceUtil.getString(com.ralnenix.kalaok.R.string.notification_at_you), name);
                        } else {
                            contentText = String.format(ResourceUtil.getString(com.ralnenix.kalaok.R.string.notification_at_sb), name, AppHelper.joinNames(chatInfo.getListAt(), "、"));
                        }
                        break;
                    }
                    contentText = name + ":" + chatInfo.getContent();
                    break;
                case 31:
                    contentText = name + ResourceUtil.getString(com.ralnenix.kalaok.R.string.group_receive_pic);
                    break;
                case 32:
                    contentText = name + ResourceUtil.getString(com.ralnenix.kalaok.R.string.group_receive_voice);
                    break;
                case 33:
                    contentText = name + ResourceUtil.getString(com.ralnenix.kalaok.R.string.group_receive_emoj);
                    break;
                case 34:
                    contentText = name + ResourceUtil.getString(com.ralnenix.kalaok.R.string.group_receive_produc);
                    break;
                // Type 62 with a receiverId equal to the logged-in user's id puts a fixed string
                // after the sender name; any other receiverId formats receiverName in. Without
                // receiverId, the des field is appended to the name instead. If the needed key is
                // absent, the text stays empty and nothing is posted.
                case 62:
                    RequestParams param = new RequestParams(chatInfo.getContent());
                    if (param.has("receiverId")) {
                        if (param.getInt("receiverId") == KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId()) {
                            contentText = name + ResourceUtil.getString(com.ralnenix.kalaok.R.string.group_receive_gift_you);
                        } else {
                            if (param.has("receiverName")) {
                                contentText = name + String.format(ResourceUtil.getString(com.ralnenix.kalaok.R.string.group_receive_gift_sb), param.getString("receiverName"));
                            }
                        }
                    } else {
                        if (param.has("des")) {
                            contentText = name + param.getString("des");
                        }
                    }
                    break;
                // For group type 100, inner type 1 appends a fixed string to the sender name,
                // provided the sender has a name. Inner type 2 shows a non-empty msg, and any
                // other case leaves the text empty.
                case 100:
                    RequestParams requestParams = new RequestParams(chatInfo.getContent());
                    if (requestParams.has("type")) {
                        int type = requestParams.getInt("type");
                        String content;
                        if (type == 1) {
                            if (TextUtils.isEmpty(chatInfo.getSenduser().getName())) {
                                break;
                            }
                            content = ResourceUtil.getString(com.ralnenix.kalaok.R.string.group_receive_redpacket);
                            contentText = (name + content);
                        } else if (type == 2) {
                            String msg = "";
                            if (requestParams.has("msg")) {
                                msg = requestParams.getString("msg");
                            } else {
                                break;
                            }
                            if (TextUtils.isEmpty(msg)) {
                                break;
                            }
                            contentText = (msg);
                        }

                    }
                    break;
                case 50:
                    contentTitle = ResourceUtil.getString(R.string.app_name);
                    contentText = ResourceUtil.getString(com.ralnenix.kalaok.R.string.song_update);
                    break;
                case 51:
                    contentTitle = ResourceUtil.getString(com.ralnenix.kalaok.R.string.system_title_xtxx);
                    contentText = ResourceUtil.getString(com.ralnenix.kalaok.R.string.shop_update);
                    break;
                case 52:
                    contentTitle = ResourceUtil.getString(com.ralnenix.kalaok.R.string.system_title_xtxx);
                    contentText = ResourceUtil.getString(com.ralnenix.kalaok.R.string.expression);
                    break;
                // Fills the invite string with the sender name and contentTitle, which holds the
                // group name, or an empty string when the group had no name.
                case 63:
                    contentText = context.getString(com.ralnenix.kalaok.R.string.group_invite_tip, name, contentTitle);
                    break;
                // Types 61, 65 to 69, 71 and 73 set the text to null, so showNotification returns
                // without posting them.
                case 61:
                    contentText = null;
                    break;
                case 71:
                case 73:
                case 68:
                case 69:
                case 65:
                case 66:
                case 67:
                    contentText = null;
                    break;
                default:
                    if (chatInfo.getContent() != null) {
                        RequestParams request = new RequestParams(chatInfo.getContent());
                        if (request.has("title")) {
                            contentText = (request.getString("title"));
                        }
                        if (request.has("text")) {
                            contentText = (contentText + request.getString("text"));
                        }
                    }
                    break;
            }
            ticker = contentTitle + "：" + contentText;
        }
    }

    /**
     * Cancels every notification of the app, not only this chat's, but only when both the chat id
     * and the event category match the last message handled.
     */
    public void onChatRead(int chatId, NotificationListener.NotificationType category) {
        if (this.chatId == chatId && category == chatEvent) {
            clearNotifications();
        }
    }

    /**
     * Must be called before notifyChat; while the context is null, notifyChat and
     * clearNotifications do nothing.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void notifyChat(IChatInfoModel chatInfo) {
        if (context == null) {
            Logger.debug("dasdasdad", " context == null ");
            return;
        }
        if (!AppHelper.isAppOnTop(context)) {
            showNotification(chatInfo);
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Does nothing without a context. Otherwise it fetches the manager on first use and cancels
     * all of the app's notifications.
     */
    public void clearNotifications() {
        if (context == null) {
            return;
        }
        if (notificationManager == null) {
            notificationManager = ((NotificationManager) (context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE)));
        }
        notificationManager.cancelAll();
    }
}
