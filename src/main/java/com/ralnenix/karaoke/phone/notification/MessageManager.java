/*
 * Keeps the app's message state in one process-wide instance. Notice counts per kind live in
 * memory, while chat messages, conversation rows and notices are read from and written to
 * ChatDatabase. Incoming IM frames enter through addMessage, which sorts notices into kinds by
 * type, stores them and raises the count; chat traffic goes through addChatInfo and updateChatInfo
 * into messages and conversation rows. Outgoing messages go to the bound NotificationService, or
 * are reported as failed and trigger a rebind. init must run first, as it supplies the context
 * that start, release and the binding need; count and conversation changes reach their listeners
 * posted to the main thread.
 */
package com.ralnenix.karaoke.phone.notification;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.ralnenix.karaoke.impls.chatdb.ChatDatabase;
import com.ralnenix.karaoke.impls.chatdb.ChatListCallback;
import com.ralnenix.karaoke.impls.chatdb.ClearCallback;
import com.ralnenix.karaoke.impls.chatdb.DoneCallback;
import com.ralnenix.karaoke.impls.chatdb.NotificationCallback;
import com.ralnenix.karaoke.impls.chatdb.NotificationListener;
import com.ralnenix.karaoke.impls.chatdb.NotificationListener.NotificationType;
import com.ralnenix.karaoke.impls.chatdb.TextCallback;
import com.ralnenix.karaoke.impls.chatdb.ChatMessageStateUpdater;
import com.ralnenix.karaoke.impls.db.DbManager;
import com.ralnenix.karaoke.impls.model.ChatInfoModle;
import com.ralnenix.karaoke.impls.model.LetterModel;
import com.ralnenix.karaoke.impls.model.im.ChatMessage;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IChatInfoModel;
import com.ralnenix.karaoke.interfaces.model.ILetterModel;
import com.ralnenix.karaoke.interfaces.model.im.IIMMessageModel;
import com.ralnenix.karaoke.interfaces.notification.IMessageManager;
import com.ralnenix.karaoke.phone.me.chat.ChatManager;
import com.ralnenix.karaoke.util.MainThreadDispatcher;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's messages in one place: the stored chats and conversation list, the counts of new
 * notifications by kind, and the IM service that sends and receives (bound on init). Screens
 * register here to hear about changes.
 */
public class MessageManager implements IMessageManager {
    /**
     * Rows per chat page for loadMessages and loadMessagesPage.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Created lazily by getInstance, so there is one manager per process.
     */
    private static MessageManager instance;

    /**
     * all_new is never a key, since addMessageCallback refuses it, so its total is computed on
     * read. Every access synchronizes on the map itself, as counts may change on a network thread
     * while screens read them.
     */
    private final Map<NotificationType, Integer> counts = new EnumMap<NotificationType, Integer>(NotificationType.class);
    /**
     * Copy-on-write lists: each loop walks a snapshot, so a listener may add or remove listeners
     * during a callback without a ConcurrentModificationException, and other threads can register
     * without a lock.
     */
    private final List<NotificationListener> notificationListeners = new CopyOnWriteArrayList<NotificationListener>();
    private final List<TextCallback> textCallbacks = new CopyOnWriteArrayList<TextCallback>();
    private final List<ClearCallback> clearCallbacks = new CopyOnWriteArrayList<ClearCallback>();
    private final List<ChatListCallback> chatListeners = new CopyOnWriteArrayList<ChatListCallback>();
    private final List<DoneCallback> doneCallbacks = new CopyOnWriteArrayList<DoneCallback>();
    /**
     * Built with the chatListeners list, the one addFamilyListener fills; send reports failed
     * messages through it.
     */
    private final ChatMessageStateUpdater connection = new ChatMessageStateUpdater(chatListeners);

    private Context context;
    /**
     * Non-null only while the service is connected; while it is null, sends fail and start tries
     * to bind again.
     */
    private NotificationService service;
    private boolean running;
    /**
     * True once any bindService call has succeeded; release unbinds only then, because
     * unbindService throws for a connection that was never bound.
     */
    private boolean bound;

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // Session listeners registered before the service connected are handed over here, so
            // none is lost to the bind delay; later ones go straight through addSessionListener.
            service = ((NotificationService.LocalBinder) binder).getService();
            for (TextCallback callback : textCallbacks) {
                service.addListener(callback);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only the reference is dropped and textCallbacks stays, so if the service connects
            // again the loop above re-adds each listener.
            service = null;
        }
    };

    /**
     * Synchronized so two threads arriving on first use cannot build two managers.
     */
    public static synchronized MessageManager getInstance() {
        if (instance == null) {
            instance = new MessageManager();
        }
        return instance;
    }

    /** Opens the message database and binds the IM service. */
    @Override
    public void init(Context context) {
        // The application context outlives any screen, so holding it keeps no activity alive.
        this.context = context.getApplicationContext();
        DbManager.open(this.context);
        start();
    }

    @Override
    public void start() {
        // Set even if bindService fails: isRunning reports that the manager was started, and
        // isConnected reports the service.
        running = true;
        if (service == null && context != null) {
            // OR-ing with the old value keeps bound true when an earlier bind succeeded and this
            // one fails. Nothing is bound before init, while context is null, or while a service
            // is connected.
            bound = context.bindService(new Intent(context, NotificationService.class), serviceConnection, Context.BIND_AUTO_CREATE) || bound;
        }
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public boolean isConnected() {
        return service != null;
    }

    @Override
    public void disconnect() {
        // Stops the IM connection but keeps the service bound, unlike release.
        running = false;
        ImConnectionManager.getInstance().stop();
    }

    @Override
    public void release() {
        running = false;
        if (bound && context != null) {
            context.unbindService(serviceConnection);
            bound = false;
            // Android does not call onServiceDisconnected for an unbind the app makes itself, so
            // the reference is cleared here.
            service = null;
        }
    }

    /** Forgets the notification counts, e.g. after a reinstall or when the local data is cleared. */
    @Override
    public void reset() {
        synchronized (counts) {
            counts.clear();
        }
        // Clear callbacks run first, then notification listeners hear all_new and can re-read a
        // total of 0.
        for (ClearCallback callback : clearCallbacks) {
            callback.onClear();
        }
        notifyType(NotificationType.all_new);
    }

    public void clear() {
        reset();
    }

    @Override
    public ChatMessageStateUpdater getMessageCallback() {
        return connection;
    }

    /* ---------- notification counts ---------- */

    /** One more new notification of this kind. */
    @Override
    public void addMessageCallback(NotificationType type) {
        // all_new is only the computed total, so it is never counted directly; a null kind is
        // ignored.
        if (type == null || type == NotificationType.all_new) {
            return;
        }
        synchronized (counts) {
            Integer old = counts.get(type);
            // The first notice of a kind stores 1; for example, two fans_new frames leave its
            // count at 2.
            counts.put(type, old == null ? 1 : old + 1);
        }
        // Posted after the lock is released; listeners run later on the main thread and read the
        // count as it is then.
        notifyType(type);
    }

    /** New notifications of this kind; all_new gives the total. */
    public int getCount(NotificationType type) {
        synchronized (counts) {
            // Sums every stored kind: fans_new 2 and comments_new 3 give 5, and an empty map gives
            // 0.
            if (type == NotificationType.all_new) {
                int total = 0;
                for (Integer count : counts.values()) {
                    total += count;
                }
                return total;
            }
            Integer count = counts.get(type);
            return count == null ? 0 : count;
        }
    }

    /**
     * This and the getters down to getFlags return exactly getCount for the same kind.
     */
    public int getNewCount(NotificationType type) {
        return getCount(type);
    }

    public int getUnreadCount(NotificationType type) {
        return getCount(type);
    }

    public int getBadgeCount(NotificationType type) {
        return getCount(type);
    }

    public int getNotificationCount(NotificationType type) {
        return getCount(type);
    }

    public int getTypeUnreadCount(NotificationType type) {
        return getCount(type);
    }

    public int getFlags(NotificationType type) {
        return getCount(type);
    }

    public boolean hasNewMessage() {
        return getCount(NotificationType.all_new) > 0;
    }

    public boolean hasNewPrivateMessage() {
        // Loads every conversation row from the database on each call and stops at the first row
        // with unread messages.
        for (ILetterModel letter : getLetters()) {
            if (letter.getUnread() > 0) {
                return true;
            }
        }
        return false;
    }

    /** What the app badge shows: new notifications plus unread chat messages. */
    @Override
    public int getState() {
        // Unread messages across all conversations: rows with 2 and 1 unread plus 3 notices give a
        // badge of 6.
        int unread = 0;
        for (ILetterModel letter : getLetters()) {
            unread += letter.getUnread();
        }
        return getCount(NotificationType.all_new) + unread;
    }

    /** Clears the count of one kind (all of them for all_new); the handlers hear of it if it held any. */
    public void clearUnread(NotificationType type) {
        boolean changed;
        synchronized (counts) {
            if (type == NotificationType.all_new) {
                // For all_new, changed is true only if some kind held a count, and listeners then
                // hear all_new rather than each kind.
                changed = !counts.isEmpty();
                counts.clear();
            } else {
                // remove gives null when the kind had no entry, so clearing the same kind twice
                // notifies only once.
                changed = counts.remove(type) != null;
            }
        }
        if (changed) {
            notifyType(type);
        }
    }

    /**
     * This and the methods down to unregisterCallback all clear the count through clearUnread.
     */
    public void clearNotification(NotificationType type) {
        clearUnread(type);
    }

    public void markAsRead(NotificationType type) {
        clearUnread(type);
    }

    public void markAllRead() {
        clearUnread(NotificationType.all_new);
    }

    @Override
    public void removeMessageCallback(NotificationType type) {
        clearUnread(type);
    }

    @Override
    public void cancelCallback(NotificationType type) {
        clearUnread(type);
    }

    @Override
    public void unregisterCallback(NotificationType type) {
        clearUnread(type);
    }

    /** Tells the handlers that notifications of this kind changed. */
    public void markRead(NotificationType type) {
        // Unlike clearUnread, this leaves the count unchanged and always notifies.
        notifyType(type);
    }

    /** Deletes the stored notifications of one kind and clears its count. */
    public void clearMessages(NotificationType type) {
        // The stored rows are deleted before the count is cleared, so by the time listeners run
        // the list is already empty.
        ChatDatabase.deleteCategoryMessages(type);
        clearUnread(type);
    }

    @Override
    public int getCallbackIndex(NotificationType type) {
        // A null type throws NullPointerException.
        return type.getType();
    }

    /**
     * The kind of notice a message type is, as the stored notices are sorted into their lists
     * (ChatDatabase.loadCategoryMessages); null for chat messages and other types.
     */
    @Override
    public NotificationType getCallback(int index) {
        // Any value not listed, for example 3 or 6, falls to null, and addMessage then stores no
        // notice and leaves the counts unchanged.
        switch (index) {
            case 2:
                return NotificationType.fans_new;
            case 5:
            case 7:
            case 12:
            case 17:
                return NotificationType.comments_new;
            case 4:
            case 39:
                return NotificationType.flowers_new;
            case 9:
            case 13:
            case 18:
            case 21:
                return NotificationType.invitations_new;
            case 1:
                return NotificationType.officials_new;
            case 15:
            case 16:
            case 20:
            case 22:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
            case 35:
            case 36:
            case 37:
            case 71:
                return NotificationType.systems_new;
            default:
                return null;
        }
    }

    @Override
    public void queryMessages(NotificationType type, int page, int count, IMessageListResultListener listener, Object tag) {
        // The offset is page times count, so pages are zero-based: page 2 with 20 rows starts at
        // row 40. The listener is called on the caller's thread.
        listener.onResult(ChatDatabase.loadCategoryMessages(type, page * count, count), tag);
    }

    /** Tells the listeners on the main thread, as a notice comes in on the socket's. */
    private void notifyType(final NotificationType type) {
        // Posted instead of run inline, so the caller returns at once and listeners run after
        // current main-thread work.
        MainThreadDispatcher.postTask(new Runnable() {
            @Override
            public void run() {
                for (NotificationListener listener : notificationListeners) {
                    listener.onNotificationType(type);
                }
            }
        });
    }

    /* ---------- chats ---------- */

    /**
     * A frame from the IM server: a notice is kept in its kind's list and counts up; chat messages
     * are stored by the service.
     */
    @Override
    public void addMessage(IIMMessageModel message) {
        IJson json = message.getJson();
        // bisType wins when a frame carries both fields.
        int type = json.has("bisType") ? json.getInt("bisType") : json.getInt("type");
        NotificationType kind = getCallback(type);
        // Types that map to no kind store nothing here and leave the counts unchanged.
        if (kind != null) {
            IChatInfoModel notice = new ChatInfoModle();
            notice.parseJson(json);
            // Stored before counting, so a listener reacting to the new count can already load the
            // notice.
            ChatDatabase.saveChatMessage(notice);
            addMessageCallback(kind);
        }
    }

    public void addMessage(IIMMessageModel message, boolean notify) {
        addMessage(message);
    }

    /** Stores a received chat message and shows it on an open chat screen. */
    @Override
    public void addChatInfo(IChatInfoModel chat) {
        ChatDatabase.saveChatMessage(chat);
        // The chat listeners take lists, so the single message is wrapped in one; they are called
        // on the caller's thread, unlike the posted notifications.
        ArrayList<IChatInfoModel> list = new ArrayList<IChatInfoModel>();
        list.add(chat);
        for (ChatListCallback listener : chatListeners) {
            listener.onChatListLoaded(list);
        }
    }

    /**
     * Puts the chat's conversation row up to date with this message; an incoming message counts
     * as unread unless update is set.
     */
    @Override
    public void updateChatInfo(IChatInfoModel chat, boolean update) {
        ILetterModel letter = new LetterModel();
        // Starting from the message's own JSON lets the row's parsed fields come from the same
        // message.
        IJson json = chat.parseToMessageModel().getJson();
        // the sender, or the group, gives the conversation its name and picture
        if (chat.getSenderStr() != null) {
            json.put("senduser", chat.getSenderStr());
        }
        if (chat.getGroupStr() != null) {
            json.put("group", chat.getGroupStr());
        }
        // Parsed before the setters below, which then override whatever the JSON gave for those
        // fields.
        letter.parseJson(json);
        letter.setChatId(chat.getChatid());
        letter.setChatType(chat.getChattype());
        letter.setRawType(chat.getType());
        letter.setContent(chat.getContent());
        letter.setTime(chat.getTime());
        letter.setSenduser(chat.getSenduser());
        letter.setSendStr(chat.getSenderStr());
        // true stores 0 and false stores 1 in the row handed to saveLetter.
        letter.setUnread(update ? 0 : 1);
        addLetter(letter);
    }

    @Override
    public void addLetter(ILetterModel letter) {
        // stamped now, as the gift box's letters are, so the 消息 list (newest _updatatime first) puts this chat on top
        letter.setUpdateTime(System.currentTimeMillis());
        // Saved before the screens are told, so their refresh reads the new row.
        ChatDatabase.saveLetter(letter);
        lettersChanged();
    }

    @Override
    public ArrayList<ILetterModel> getLetters() {
        return ChatDatabase.loadLetters();
    }

    @Override
    public int getUnreadCount(int sessionId) {
        // Linear scan of all rows: the first row with this chat id wins, and an unknown id gives
        // 0.
        for (ILetterModel letter : getLetters()) {
            if (letter.getChatId() == sessionId) {
                return letter.getUnread();
            }
        }
        return 0;
    }

    @Override
    public void markRead(int sessionId) {
        // Marked in the database first, then the screens are told so they reload the cleared
        // count.
        ChatDatabase.markChatRead(sessionId);
        lettersChanged();
    }

    @Override
    public void clearUnread(int sessionId) {
        markRead(sessionId);
    }

    @Override
    public void deleteMessage(int sessionId) {
        // Removes the chat's messages and its conversation row together.
        ChatDatabase.deleteChatMessagesAndLetter(sessionId);
        lettersChanged();
    }

    @Override
    public void deleteMessages(ArrayList<Integer> sessionIds, NotificationCallback callback) {
        // Screens are told once, after all deletes; an empty list still notifies and reports
        // success, and a null id fails when unboxed.
        for (Integer id : sessionIds) {
            ChatDatabase.deleteChatMessagesAndLetter(id);
        }
        lettersChanged();
        if (callback != null) {
            // Called on the caller's thread, before the posted refresh has run.
            callback.onSuccess();
        }
    }

    public void deleteLetters(ArrayList<Integer> sessionIds, NotificationCallback callback) {
        deleteMessages(sessionIds, callback);
    }

    /** Tells the screens on the main thread, as a message may be stored on any thread. */
    private void lettersChanged() {
        MainThreadDispatcher.postTask(new Runnable() {
            @Override
            public void run() {
                // Done callbacks run first, then ChatManager refreshes, both on the main thread.
                for (DoneCallback callback : doneCallbacks) {
                    callback.onDone();
                }
                ChatManager.getInstance().refresh();
            }
        });
    }

    @Override
    public void loadMessages(int groupId, int sessionId, IMessageListResultListener listener, IIMMessageModel.ChatType chatType) {
        // At most PAGE_SIZE messages come back, and the tag passed on is null.
        listener.onResult(ChatDatabase.loadChatMessages(groupId, sessionId, PAGE_SIZE, chatType), null);
    }

    /** The newest page of one chat. */
    @Override
    public void loadMessagesPage(int page, IMessageListResultListener listener, IIMMessageModel.ChatType chatType) {
        listener.onResult(ChatDatabase.loadChatMessages(page, 0, PAGE_SIZE, chatType), null);
    }

    /* ---------- sending ---------- */

    /** Stores an outgoing message as being sent (state 2); updateMessage sends it. */
    @Override
    public void setMessageRead(IIMMessageModel message, boolean isRead) {
        IChatInfoModel chat = new ChatInfoModle();
        chat.parseJson(message.getJson());
        chat.setState(2);
        // isRead false stores the message as unread.
        chat.setIsUnRead(!isRead);
        ChatDatabase.saveChatMessage(chat);
    }

    /** Sends a message again, e.g. after a retry or once its picture is uploaded. */
    @Override
    public void updateMessage(IIMMessageModel message, String cid) {
        send(message, cid);
    }

    /**
     * Hands the message to the IM service. Without the service the message counts as failed and
     * the service is started for the next try.
     */
    public void send(IIMMessageModel message, String cid) {
        IIMMessageModel.ChatType chatType = message.getChatType();
        // Group chats pass their session id as the group id; other chats pass 0.
        int groupId = chatType == IIMMessageModel.ChatType.GROUP ? message.getSessionId() : 0;
        // Returns after handing off, so the failure path below runs only without a service.
        if (service != null) {
            service.sendMessage(message, cid, groupId, chatType);
            return;
        }
        // Only the client id, chat id and chat type are set on the message handed to the updater.
        ChatMessage failed = new ChatMessage();
        failed.setCid(cid);
        failed.setChatId(message.getSessionId());
        failed.chatType = chatType.getValue();
        connection.onMessageRemoved(failed);
        // Nothing queues the message, so it goes out only if updateMessage is called again after
        // the service connects.
        start();
    }

    /** Sets the stored state of the message with this client id; returns its chat id, or -1. */
    @Override
    public int sendMessage(String cid, int state, int groupId, IIMMessageModel.ChatType chatType) {
        return ChatDatabase.updateStateAndGetChatId(cid, state, groupId, chatType);
    }

    /* ---------- listeners ---------- */

    @Override
    public void addMessageHandler(NotificationListener listener) {
        // The contains check keeps each listener at most once, so it is never notified twice and
        // one remove call takes it out; the other add methods below follow the same rule.
        if (!notificationListeners.contains(listener)) {
            notificationListeners.add(listener);
        }
    }

    @Override
    public void removeMessageHandler(NotificationListener listener) {
        notificationListeners.remove(listener);
    }

    /**
     * This and the other alias methods below pass straight to the matching add or remove method of
     * the same listener type.
     */
    public void addListener(NotificationListener listener) {
        addMessageHandler(listener);
    }

    public void removeListener(NotificationListener listener) {
        removeMessageHandler(listener);
    }

    public void addNotificationListener(NotificationListener listener) {
        addMessageHandler(listener);
    }

    public void removeNotificationListener(NotificationListener listener) {
        removeMessageHandler(listener);
    }

    public void addMessageHandler(TextCallback callback) {
        addSessionListener(callback);
    }

    public void removeMessageHandler(TextCallback callback) {
        removeSessionListener(callback);
    }

    @Override
    public void addSessionListener(TextCallback callback) {
        // Handed to the service only while it is connected; otherwise onServiceConnected does it
        // on connection.
        if (!textCallbacks.contains(callback)) {
            textCallbacks.add(callback);
            if (service != null) {
                service.addListener(callback);
            }
        }
    }

    @Override
    public void removeSessionListener(TextCallback callback) {
        textCallbacks.remove(callback);
        // Also removed from the service whenever one is connected, whether or not the service was
        // still holding it.
        if (service != null) {
            service.removeListener(callback);
        }
    }

    @Override
    public void addGroupListener(ClearCallback callback) {
        // Clear callbacks are called only from reset.
        if (!clearCallbacks.contains(callback)) {
            clearCallbacks.add(callback);
        }
    }

    @Override
    public void removeGroupListener(ClearCallback callback) {
        clearCallbacks.remove(callback);
    }

    @Override
    public void addFamilyListener(ChatListCallback callback) {
        // Being in this list also lets the state updater reach the callback, and addChatInfo calls
        // it directly.
        if (!chatListeners.contains(callback)) {
            chatListeners.add(callback);
        }
    }

    @Override
    public void removeFamilyListener(ChatListCallback callback) {
        chatListeners.remove(callback);
    }

    @Override
    public void addFriendListener(DoneCallback callback) {
        // Done callbacks hear of each conversation change through lettersChanged, on the main
        // thread.
        if (!doneCallbacks.contains(callback)) {
            doneCallbacks.add(callback);
        }
    }

    @Override
    public void removeFriendListener(DoneCallback callback) {
        doneCallbacks.remove(callback);
    }

    public void addListener(DoneCallback callback) {
        addFriendListener(callback);
    }

    public void removeListener(DoneCallback callback) {
        removeFriendListener(callback);
    }

    public void addCallback(DoneCallback callback) {
        addFriendListener(callback);
    }

    public void removeCallback(DoneCallback callback) {
        removeFriendListener(callback);
    }
}
