/*
 * Keeps the signed-in user's chat data in a local SQLite database through static methods on the
 * shared `database` handle inherited from DbManager. Message rows go in a chat table named by
 * ChatTable. A GROUP chat uses a table suffixed with its group id, and other chats use suffix 0.
 * Conversation summaries ("letters") live in the UserTable table, and group remarks, group records
 * and user contacts live in tables whose names end with the login user id. Readers turn cursor
 * rows into IChatInfoModel, ILetterModel, ICommunityUserModel or GroupMessageModel objects,
 * parsing stored JSON sender and group text through RequestParams. Most methods catch SQL errors
 * and return an empty list, -1, 0 or null, and initTables must run before clearMessageTables or
 * markChatRead because it fills the cached table names they use.
 */
package com.ralnenix.karaoke.impls.chatdb;

import android.database.Cursor;
import android.text.TextUtils;

import com.ralnenix.karaoke.KaraokeApplication;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.impls.db.ChatTable;
import com.ralnenix.karaoke.impls.db.DbManager;
import com.ralnenix.karaoke.impls.db.GroupAtTable;
import com.ralnenix.karaoke.impls.db.GroupRemarksTable;
import com.ralnenix.karaoke.impls.db.UserContactsTable;
import com.ralnenix.karaoke.impls.db.UserTable;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.impls.model.ChatInfoModle;
import com.ralnenix.karaoke.impls.model.CommunityUserModel;
import com.ralnenix.karaoke.impls.model.GroupMessageModel;
import com.ralnenix.karaoke.impls.model.LetterModel;
import com.ralnenix.karaoke.impls.model.PageInfo;
import com.ralnenix.karaoke.impls.prefs.PreferenceUtils;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IChatInfoModel;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;
import com.ralnenix.karaoke.interfaces.model.IGroupMessageModel;
import com.ralnenix.karaoke.interfaces.model.ILetterModel;
import com.ralnenix.karaoke.interfaces.model.im.IIMMessageModel;
import com.ralnenix.karaoke.phone.me.chat.ChatManager;
import com.ralnenix.karaoke.util.TaskExecutor;
import com.ralnenix.log.Logger;
import com.ralnenix.log.SqlLogger;

import java.util.ArrayList;

/**
 * Every member is static, so the class acts as a namespace over DbManager's shared `database`
 * field and its tableExists helper, and no instance is needed to use it.
 */
public class ChatDatabase extends DbManager {

    /**
     * These three names are built once, when the class is initialised, from the user id logged in
     * at that moment; ensureGroupRemarkTable, ensureGroupAtTable and ensureUserContactsTable
     * rebuild them while a user is logged in, so after an account switch they follow the new user
     * id.
     */
    public static String groupRemarksTableName = "group_remarks" + KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId();
    public static String groupAtTableName = "group_at" + KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId();
    public static String userContactsTableName = "user_contants" + KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId();


    /**
     * Reads the state column of the first row whose cid matches, in the chat table suffixed with
     * groupid exactly as given; unlike updateStateAndGetChatId it does not reset the suffix by
     * chat type. It returns -1 for a null or empty cid, a null database, no matching row, or an
     * exception thrown before the state is read.
     */
    public static int getMessageState(String cid, int groupid) {
        if (cid == null || cid.isEmpty()) {
            return -1;
        }
        Cursor cursor = null;
        int state = -1;
        try {
            if (database == null) {
                return -1;
            }
            // The cid is bound as a parameter, so any characters in it reach SQLite as plain text
            // and cannot change the statement.
            String sql = "select * from " + ChatTable.resolveTableNameWithSuffix(groupid) + " where cid=?";
            String[] args = new String[]{
                    cid};
            cursor = database.rawQuery(sql, args);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                state = cursor.getInt(cursor.getColumnIndex("state"));
                cursor.close();
            } else {
                return -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                }
            }
        }
        return state;
    }


    /**
     * Works in two steps: it writes the new state onto every row with this cid, then reads chat_id
     * from the first such row. For a non-group chat type the suffix is forced to 0, so a call with
     * chatType other than GROUP and groupid 55 reads and writes the suffix-0 table. The result is
     * -1 when the database is null or no row has the cid.
     */
    public static int updateStateAndGetChatId(String cid, int state, int groupid, IIMMessageModel.ChatType chatType) {
        if (chatType != IIMMessageModel.ChatType.GROUP) {
            groupid = 0;
        }
        Cursor cursor = null;
        int chatId = -1;
        try {
            if (database == null) {
                return -1;
            }
            String sql = "update " + ChatTable.resolveTableNameWithSuffix(groupid) + " set state =? where cid = ?";
            String[] args = new String[]{String.valueOf(state), cid};
            database.execSQL(sql, args);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The read runs even if the update threw, so the caller still gets a chat id for an
        // existing row whose state could not be changed.
        try {
            String sql = "select * from " + ChatTable.resolveTableNameWithSuffix(groupid) + " where cid=?";
            String[] args = new String[]{
                    cid};
            cursor = database.rawQuery(sql, args);
            if (cursor != null && cursor.getCount() >= 1) {
                if (cursor.moveToNext()) {
                    chatId = cursor.getInt(cursor.getColumnIndex("chat_id"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                }
            }
        }
        return chatId;
    }

    /**
     * Returns one page of a chat's messages in chronological order. Sizes below 20 are raised to
     * 20, so offset 0 with size 10 yields the newest 20 rows. The block holds the class lock, the
     * same lock used by loadTextContents and saveChatMessage, so a page is never read halfway
     * through one of those inserts. With no database, no rows or an error it returns an empty
     * list.
     */
    public static ArrayList<IChatInfoModel> loadChatMessages(int chatId, int offset, int size, IIMMessageModel.ChatType chatType) {
        if (size < 20) {
            size = 20;
        }
        synchronized (ChatDatabase.class) {
            ArrayList<IChatInfoModel> models = new ArrayList<IChatInfoModel>();

            if (database == null) {
                return models;
            }

            Cursor cursor = null;
            try {
                // For a GROUP chat the chat id doubles as the table suffix. Only the listed type
                // codes are returned. offset and size are concatenated into "limit offset,size",
                // which skips offset rows of the newest-first order and then takes size rows.
                String sql = "select * from " + ChatTable.resolveTableNameWithSuffix(chatType == IIMMessageModel.ChatType.GROUP ? chatId : 0) + " where chat_id=? and type in (30,31,32,33,34,38,100,61,62,63,64,65,66,67,68,69,70,73,99)  order by id desc limit " + offset + "," + size;
                String[] args = new String[]{
                        "" + chatId
                };

                cursor = database.rawQuery(sql, args);
                if (cursor != null && cursor.getCount() >= 1) {
                    // The query sorts newest first, so walking from the last row back to the first
                    // with moveToPrevious produces a list that runs from oldest to newest.
                    cursor.moveToLast();
                    do {
                        IChatInfoModel chat = new ChatInfoModle();
                        chat.setId(cursor.getInt(cursor.getColumnIndex("id")));
                        chat.setChatid(cursor.getInt(cursor.getColumnIndex("chat_id")));
                        chat.setId(cursor.getInt(cursor.getColumnIndex("msg_id")));
                        chat.setType(cursor.getInt(cursor.getColumnIndex("type")));
                        chat.setChattype(cursor.getInt(cursor.getColumnIndex("chat_type")));
                        chat.setState(cursor.getInt(cursor.getColumnIndex("state")));
                        try {
                            chat.setContent(cursor.getString(cursor.getColumnIndex("raw_content")));
                        } catch (Exception e) {
                            Logger.info("chatlog", "without this index  raw_content");
                        }
                        chat.setContent(cursor.getString(cursor.getColumnIndex("content")));
                        chat.setToview(cursor.getString(cursor.getColumnIndex("toview")));
                        chat.setGroupStr(cursor.getString(cursor.getColumnIndex("group_str")));
                        // These two columns sit in their own try so that a row from a table
                        // without them still loads; getColumnIndex then returns -1 and getString
                        // throws, which only skips these two fields.
                        try {
                            chat.setGroupMember(cursor.getString(cursor.getColumnIndex("groupmember")));
                            chat.setSpecified_users(cursor.getString(cursor.getColumnIndex("specified_users")));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        chat.setCid(cursor.getString(cursor.getColumnIndex("cid")));

                        // group_str holds JSON text; it is parsed into a GroupMessageModel only
                        // when present, and the same is done for the sender JSON below.
                        if (chat.getGroupStr() != null && !chat.getGroupStr().isEmpty()) {
                            IGroupMessageModel group = new GroupMessageModel();
                            group.parseJson(new RequestParams(chat.getGroupStr()));
                            chat.setGroup(group);
                        }
                        chat.setSenderStr(cursor.getString(cursor.getColumnIndex("sender")));
                        if (chat.getSenderStr() != null && !chat.getSenderStr().isEmpty()) {
                            ICommunityUserModel user = new CommunityUserModel();
                            user.parseJson(new RequestParams(chat.getSenderStr()));
                            chat.setSenduser(user);
                        }
                        chat.setTime(cursor.getString(cursor.getColumnIndex("updatatime")));


                        // The unread flag is set only when the type column equals 1; every other
                        // type is marked as read.
                        if (cursor.getInt(cursor.getColumnIndex("type")) == 1) {
                            chat.setIsUnRead(true);
                        } else {
                            chat.setIsUnRead(false);
                        }
                        models.add(chat);
                    }
                    while (cursor.moveToPrevious());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception e) {
                    }
                }
            }
            return models;
        }
    }

    /**
     * Collects the content of every type 31 row for the chat, in whatever order SQLite returns
     * them since there is no ORDER BY. Each model carries only its content, and an empty list
     * comes back when there is no database, no match or an error.
     */
    public static ArrayList<IChatInfoModel> loadTextContents(int chatId, IIMMessageModel.ChatType chatType) {
        synchronized (ChatDatabase.class) {
            ArrayList<IChatInfoModel> models = new ArrayList<IChatInfoModel>();
            if (database == null) {
                return models;
            }

            Cursor cursor = null;
            try {
                String sql = "select content from " + ChatTable.resolveTableNameWithSuffix(chatType == IIMMessageModel.ChatType.GROUP ? chatId : 0) + " where chat_id=? and type=31";
                String[] args = new String[]{
                        "" + chatId
                };

                cursor = database.rawQuery(sql, args);
                if (cursor != null && cursor.getCount() >= 1) {
                    while (cursor.moveToNext()) {
                        IChatInfoModel chat = new ChatInfoModle();
                        chat.setContent(cursor.getString(cursor.getColumnIndex("content")));
                        models.add(chat);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return models;
        }
    }

    /**
     * Loads a page of notification rows for one category from the base chat table, newest id
     * first. Each category maps to a fixed OR list of type codes. For a category with no branch
     * the where text stays empty, the statement fails to parse, and the catch logs it and returns
     * an empty list.
     */
    public static ArrayList<IChatInfoModel> loadCategoryMessages(NotificationListener.NotificationType category, int offset, int size) {
        ArrayList<IChatInfoModel> models = new ArrayList<IChatInfoModel>();
        String sql = "";
        String where = "";
        if (category == NotificationListener.NotificationType.fans_new) {
            where = "type=2 ";
        } else if (category == NotificationListener.NotificationType.comments_new) {
            where = "type=5 or type=7 or type=12";
        } else if (category == NotificationListener.NotificationType.flowers_new) {
            where = "type=4 or type = 39";
        } else if (category == NotificationListener.NotificationType.invitations_new) {
            where = "type=9 or type=13 or type=18 or type=21";
        } else if (category == NotificationListener.NotificationType.officials_new) {
            where = "type=1 ";
        } else if (category == NotificationListener.NotificationType.systems_new) {
            where = "type=15 or type=16 or type=20 or type=22 or type=24 or type=25 or type=26 or type=27 or type=28 or type=29 or type=35 or type=36 or type=37 or type=71";
        }


        if (database == null) {
            return models;
        }

        Cursor cursor = null;
        try {

            // The OR list needs no parentheses here because it is the only condition. "group by
            // msg_id" keeps one row per message id, so repeated copies of one notification show
            // once. "limit size offset offset" with size 20 and offset 40 returns rows 41 to 60.
            sql = "select * from " + ChatTable.resolveTableName() + " where " + where + " group by  msg_id  order by id desc limit " + size + " offset " + offset;
            // The whole statement is written to the log at error level on every call, not only
            // when it fails.
            Logger.error("ChatDBEngine", "ChatInfoModel sql:" + sql);
            cursor = database.rawQuery(sql, new String[]{});
            if (cursor != null && cursor.getCount() >= 1) {
                // Unlike loadChatMessages this walks forward, so the list stays newest first.
                cursor.moveToFirst();
                do {
                    IChatInfoModel chat = new ChatInfoModle();
                    chat.setChatid(cursor.getInt(cursor.getColumnIndex("chat_id")));
                    chat.setId(cursor.getInt(cursor.getColumnIndex("msg_id")));
                    chat.setType(cursor.getInt(cursor.getColumnIndex("type")));
                    chat.setChattype(cursor.getInt(cursor.getColumnIndex("chat_type")));
                    chat.setState(cursor.getInt(cursor.getColumnIndex("state")));
                    try {
                        chat.setContent(cursor.getString(cursor.getColumnIndex("raw_content")));
                    } catch (Exception e) {
                        Logger.debug("chatlog", "without this index");
                    }
                    chat.setContent(cursor.getString(cursor.getColumnIndex("content")));
                    chat.setToview(cursor.getString(cursor.getColumnIndex("toview")));
                    chat.setGroupStr(cursor.getString(cursor.getColumnIndex("group_str")));

                    try {
                        chat.setGroupMember(cursor.getString(cursor.getColumnIndex("groupmember")));
                        chat.setSpecified_users(cursor.getString(cursor.getColumnIndex("specified_users")));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    chat.setCid(cursor.getString(cursor.getColumnIndex("cid")));

                    if (chat.getGroupStr() != null && !chat.getGroupStr().isEmpty()) {
                        IGroupMessageModel group = new GroupMessageModel();
                        group.parseJson(new RequestParams(chat.getGroupStr()));
                        chat.setGroup(group);
                    }
                    chat.setSenderStr(cursor.getString(cursor.getColumnIndex("sender")));
                    if (chat.getSenderStr() != null && !chat.getSenderStr().isEmpty()) {
                        ICommunityUserModel user = new CommunityUserModel();
                        user.parseJson(new RequestParams(chat.getSenderStr()));
                        chat.setSenduser(user);
                    }
                    chat.setTime(cursor.getString(cursor.getColumnIndex("updatatime")));


                    if (cursor.getInt(cursor.getColumnIndex("type")) == 1) {
                        chat.setIsUnRead(true);
                    } else {
                        chat.setIsUnRead(false);
                    }
                    models.add(chat);
                }
                while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Logger.error("ChatDBEngine", "ChatInfoModel exec sql exception " + e.toString() + " sql:" + sql);
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                }
            }
        }
        return models;
    }


    /**
     * The protected constructor hands null to DbManager; callers use the static methods and do not
     * need an instance.
     */
    protected ChatDatabase() {
        super(null);
    }
    //初始化表

    static String letterTableName;
    /**
     * Both names are filled only by initTables; until then they are null, and clearMessageTables
     * and markChatRead, which use them, fail inside their catch blocks.
     */
    static String chatTableName;

    /**
     * Caches the letter and chat table names, then creates the base chat table, its index, the
     * letter table, and the remarks, contacts and group-at tables. Each statement has its own
     * empty catch, so a table that already exists, or a null database, does not stop the later
     * steps.
     */
    public static void initTables() {
        letterTableName = UserTable.resolveTableName();
        chatTableName = ChatTable.resolveTableName();
        try {
            database.execSQL(ChatTable.createTable());
        } catch (Exception error) {
        }
        try {
            database.execSQL(ChatTable.createIndexSql());
        } catch (Exception e) {
        }
        try {
            database.execSQL(UserTable.createTable());
        } catch (Exception e) {
        }
        try {
            database.execSQL(GroupRemarksTable.createTable());
        } catch (Exception e) {
        }
        try {
            database.execSQL(UserContactsTable.createTable());
        } catch (Exception error) {
        }
        try {
            database.execSQL(GroupAtTable.createTable());
        } catch (Exception error) {
        }
    }

    /**
     * Creates the chat table suffixed with groupid; errors, such as a table that already exists,
     * are ignored.
     */
    public static void createChatTable(int groupid) {

        try {
            database.execSQL(ChatTable.createTableWithSuffix(groupid));
        } catch (Exception error) {
        }
    }


    /**
     * Scans the chat's type 64 rows for one whose content JSON has an auditId equal to auditId,
     * sets "status" to 1 in that JSON and writes it back by row id. For example, with rows holding
     * auditId 5 and 7 and auditId 7, only the second row gains "status":1. The read and the write
     * share one transaction, so a failure in the update commits nothing.
     */
    public static void markAuditPassed(int chatId, int auditId, IIMMessageModel.ChatType chatType) {

        int new_chatId = 0;
        if (chatType == IIMMessageModel.ChatType.GROUP) {
            new_chatId = chatId;
        }

        if (database != null) {
            // Only a GROUP chat reads the table suffixed with its chat id; other chat types use
            // suffix 0, and the chat_id condition selects the chat inside either table.
            String sql = " select * from " + ChatTable.resolveTableNameWithSuffix(new_chatId) + " where chat_id=? and type=64";
            String[] selectionArgs = {String.valueOf(chatId)};
            try {
                database.beginTransaction();//开启事务
                Cursor cursor = database.rawQuery(sql, selectionArgs);
                int id = -1;
                IJson content = null;
                if (cursor != null && cursor.getCount() >= 1) {
                    while (cursor.moveToNext()) {
                        id = cursor.getInt(cursor.getColumnIndex("id"));
                        String extra = cursor.getString(cursor.getColumnIndex("content"));
                        content = new RequestParams(extra);
                        // The loop stops on the first match, so id and content still refer to the
                        // matched row when the update below runs.
                        if (content.has("auditId") && content.getInt("auditId") == auditId) {
                            content.put("status", 1);
                            break;
                        }
                    }
                }
                if (cursor != null) {
                    cursor.close();
                }
                if (id != -1 && null != content) {
                    sql = " update " + ChatTable.resolveTableNameWithSuffix(new_chatId) +
                            " set content=? where id=" + id;
                    String args[] = {
                            content.toString()
                    };
                    database.execSQL(sql, args);

                }
                database.setTransactionSuccessful();//设置事务标志为成功，当结束事务时就会提交事务
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    database.endTransaction();//结束事务
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Updates member count, name and image of the current user's group-at row for groupId;
     * ensureGroupAtTable runs first so the name matches the logged-in user. A groupId with no row
     * changes nothing; saveGroupRecord picks update or insert.
     */
    public static void updateGroupRecord(int groupId, int groupNumbers, String groupName, String url) {
        ensureGroupAtTable();
        if (database != null) {
            String sql = "update " + groupAtTableName + " set groupNumbers=? ,groupName=? ,groupimage=? " + " where groupId=? ";
            // String.valueOf on a null String reference returns "null", so a missing name or url
            // is stored as that four-letter text.
            String args[] = {String.valueOf(groupNumbers), String.valueOf(groupName), String.valueOf(url), String.valueOf(groupId)};
            try {
                database.beginTransaction();//开启事务
                database.execSQL(sql, args);
                database.setTransactionSuccessful();//设置事务标志为成功，当结束事务时就会提交事务
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    database.endTransaction();//结束事务
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Deletes every row of the category's types from the base chat table, across all chats. A
     * category with no branch leaves an empty where, the delete fails to parse and the error is
     * only printed.
     */
    public static void deleteCategoryMessages(NotificationListener.NotificationType category) {
        String sql = "";
        String where = "";
        if (category == NotificationListener.NotificationType.fans_new) {
            where = "type=2 ";
        } else if (category == NotificationListener.NotificationType.comments_new) {
            where = "type=5 or type=7 or type=12 or type=17";
        } else if (category == NotificationListener.NotificationType.flowers_new) {
            where = "type=4 or type=39";
        } else if (category == NotificationListener.NotificationType.invitations_new) {
            where = "type=9 or type=13 or type=18 or type=21";
        } else if (category == NotificationListener.NotificationType.officials_new) {
            where = "type=1 ";
        } else if (category == NotificationListener.NotificationType.systems_new) {
            where = "type=15 or type=16 or type=20 or type=22 or type=24 or type=25 or type=26 or type=27 or type=28 or type=29 or type=35 or type=36 or type=37 or type =71";
        }


        if (database != null) {
            try {
                sql = "delete  from " + ChatTable.resolveTableName() + "  where " + where;
                database.execSQL(sql);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Rewrites the sender JSON on one chat's rows of the category's types. It returns early for a
     * null model, an empty sender or a category with no branch, so no statement is built with an
     * empty where.
     */
    public static void updateCategorySender(NotificationListener.NotificationType category, IChatInfoModel chatInfoModel) {

        if (chatInfoModel == null || TextUtils.isEmpty(chatInfoModel.getSenderStr())) {
            return;
        }
        String sql = "";
        String where = "";
        if (category == NotificationListener.NotificationType.fans_new) {
            where = "type=2 ";
        } else if (category == NotificationListener.NotificationType.comments_new) {
            where = "(type=5 or type=7 or type=12 or type=17)";
        } else if (category == NotificationListener.NotificationType.flowers_new) {
            where = "(type=4 or type=39)";
        } else if (category == NotificationListener.NotificationType.invitations_new) {
            where = "(type=9 or type=13 or type=18 or type=21)";
        } else if (category == NotificationListener.NotificationType.officials_new) {
            where = "type=1 ";
        } else if (category == NotificationListener.NotificationType.systems_new) {
            where = "(type=15 or type=16 or type=20 or type=22 or type=24 or type=25 or type=26 or type=27 or type=28 or type=29 or type=35 or type=36 or type=37 or type =71)";
        } else {
            return;
        }

        if (database != null) {
            try {
                database.beginTransaction();
                sql = "update " + ChatTable.resolveTableName() + " set " + " sender=? where " + " chat_id=? and " + where;
                database.execSQL(sql, new String[]{
                        chatInfoModel.getSenderStr(),
                        String.valueOf(chatInfoModel.getChatid())});

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    // Success is flagged in finally, so whatever ran is committed; when execSQL
                    // threw, that single statement changed nothing and an empty transaction is
                    // committed.
                    database.setTransactionSuccessful();
                    database.endTransaction();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }


    /**
     * PageInfo serves as a carrier here: pageNum is stored as groupId, pageSize as userId and
     * pageToken as remarkname. No duplicate check is made, so saveGroupRemark is the caller that
     * decides between insert and update.
     */
    public static void insertGroupRemark(PageInfo tag) {
        ensureGroupRemarkTable();
        if (database != null) {
            String sql = "insert into " + groupRemarksTableName + " (groupId,userId ,remarkname)  values(?,?,?)";
            String args[] = {String.valueOf(tag.getPageNum()), String.valueOf(tag.getPageSize()), String.valueOf(tag.getPageToken())};

            if (database != null) {
                try {
                    database.beginTransaction();//开启事务
                    database.execSQL(sql, args);
                    database.setTransactionSuccessful();//设置事务标志为成功，当结束事务时就会提交事务
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        database.endTransaction();//结束事务
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        }
    }


    /**
     * Stores one message under the class lock. Null models and empty content are dropped. A GROUP
     * chat writes to the table suffixed with its group id and other chats to suffix 0. When the
     * insert fails, a missing table is created and the insert retried once; otherwise the
     * duplicate check runs again and the insert is retried once.
     */
    public static void saveChatMessage(IChatInfoModel chat) {

        synchronized (ChatDatabase.class) {
            if (chat == null || TextUtils.isEmpty(chat.getContent())) {
                return;
            }

            // group chat (3) with message type 63
            if (chat.getChattype() == 3 && chat.getType() == 63) {
                // setNoDisturb clears no_disturb on the letter row and removes the id from the
                // NoDistyrbList preference; it opens and ends its own transaction before this
                // method starts one.
                setNoDisturb(chat.getChatid(), 0);
            }

            boolean isRead = chat.isUnRead();
            // read is 1 when the model reports unread and 0 otherwise; that value goes into the
            // isunread column.
            int read = 0;
            if (isRead) {
                read = 1;
            } else {
                read = 0;
            }

            String sql = "";
            String[] selectionArgs;
            int group_id = 0;
            if (IIMMessageModel.ChatType.forValue(chat.getChattype()) == IIMMessageModel.ChatType.GROUP) {
                group_id = chat.getGroupId();
            }

            // hasMessage returns false for group id 0, so the msg_id duplicate check only applies
            // to messages going into a group-suffixed table, and never when chattype is 3.
            if (chat.getChattype() != 3 && hasMessage(group_id, chat.getId())) {
                return;
            }
            sql = "insert into " + ChatTable.resolveTableNameWithSuffix(group_id) + "(chat_id,msg_id,type,chat_type,content,toview,group_str,sender,updatatime,isunread,state,cid,raw_content,specified_users , groupmember )" +
                    "values( ?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";


            // content is bound twice, once for content and once for raw_content. Appending ""
            // turns a null specified_users or groupmember into the text "null", which
            // refreshLastMessage later maps back to "".
            selectionArgs = new String[]{String.valueOf(chat.getChatid()), String.valueOf(chat.getId()), String.valueOf(chat.getType()), String.valueOf(chat.getChattype()), chat.getContent(),
                    chat.getToview(), chat.getGroupStr(), chat.getSenderStr(), chat.getTime(), String.valueOf(read), String.valueOf(chat.getState()), chat.getCid(), chat.getContent(), chat.getSpecified_users() + "", chat.getGroupMember() + ""};

            if (database != null) {
                try {
                    database.beginTransaction();//开启事务
                    database.execSQL(sql, selectionArgs);
                } catch (Exception e) {
                    //创建表
                    if (!tableExists(ChatTable.resolveTableNameWithSuffix(group_id))) {
                        try {
                            database.execSQL(ChatTable.createTableWithSuffix(group_id));
                        } catch (Exception error) {
                            // Returning from inside the catch still runs finally, so the
                            // transaction is ended even when table creation fails.
                            return;
                        }

                        try {
                            database.execSQL(sql, selectionArgs);
                        } catch (Exception error) {
                        }
                    } else {

                        // The table exists, so the insert failed for some other reason; the
                        // duplicate check runs again so a row stored in the meantime is not
                        // written a second time.
                        if (chat.getChattype() != 3 && hasMessage(group_id, chat.getId())) {
                            return;
                        }
                        try {
                            sql = "insert into " + ChatTable.resolveTableNameWithSuffix(group_id) + " (chat_id,msg_id,type,chat_type,content,toview,group_str,sender,updatatime,isunread,state,cid,raw_content,specified_users,groupmember)" +
                                    "values( ?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
                            database.execSQL(sql, new String[]{String.valueOf(chat.getChatid()), String.valueOf(chat.getId()), String.valueOf(chat.getType()), String.valueOf(chat.getChattype()), chat.getContent(),
                                    chat.getToview(), chat.getGroupStr(), chat.getSenderStr(), chat.getTime(), String.valueOf(read), String.valueOf(chat.getState()), chat.getCid(), chat.getContent(), chat.getSpecified_users() + "", chat.getGroupMember() + ""});
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                    e.printStackTrace();
                } finally {
                    try {
                        // Success is set in finally, so any insert that went through, first try or
                        // retry, is committed.
                        database.setTransactionSuccessful();//设置事务标志为成功，当结束事务时就会提交事务
                        database.endTransaction();//结束事务
                    } catch (Exception e) {
                    }
                }

            }
        }
    }

    /**
     * Inserts one contact row into the current user's contacts table without a duplicate check.
     * remark is stored in remark1, which searchUserContacts sorts by. Every value passes through
     * String.valueOf, so null fields are stored as "null".
     */
    public static void insertUserContact(ICommunityUserModel userModel, int remark) {
        ensureUserContactsTable();
        if (database != null) {
            String sql = "insert into " + userContactsTableName + " (username,userId,userimage,tlId,user_sex,user_level,birthday,constellation,remark1)" + "  values(?,?,?,?,?,?,?,?,?)";
            String args[] = {String.valueOf(userModel.getName()), String.valueOf(userModel.getId()), String.valueOf(userModel.getImage()), String.valueOf(userModel.getTlId()),
                    String.valueOf(userModel.getSexInt()), String.valueOf(userModel.getLevel()), String.valueOf(userModel.getBirthday()), String.valueOf(userModel.getConstellation()), String.valueOf(remark)};

            if (database != null) {
                try {
                    database.beginTransaction();//开启事务
                    database.execSQL(sql, args);
                    database.setTransactionSuccessful();//设置事务标志为成功，当结束事务时就会提交事务
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        database.endTransaction();//结束事务
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        }
    }


    /**
     * Upserts the conversation summary keyed by chat_id. An existing row gets its fields
     * overwritten and its unread count added to; a new row is inserted with its no_disturb flag
     * taken from the preference list, and its group, if any, is saved to the group-at table first.
     */
    public static void saveLetter(ILetterModel l) {

        ILetterModel letter = l;
        int unread = letter.getUnread();
        int isFamily = 0;
        if (letter.isFamily()) {
            isFamily = 1;
        }
        String sql = "";
        // loadLetter runs its query before this method's transaction begins, and its result
        // decides between the update branch and the insert branch.
        ILetterModel old = loadLetter(letter.getChatId());

        String[] selectionArgs = null;
        if (old != null) {
            // The incoming unread count is added to the stored one, so a stored 3 and an incoming
            // 2 leave isunread at 5.
            unread = unread + old.getUnread();

            // When a chat-type-1 summary arrives without a sender, this statement leaves the
            // sender column out, so the sender already stored on the row is kept.
            if (TextUtils.isEmpty(letter.getSendStr()) && letter.getChatType() == 1) {
                sql = "update " + UserTable.resolveTableName() + " set type=?," + "chat_type=?,nickname=? , img=? ,updatatime=? ," + "lastmsg=? ,isunread=? ,isgroup=? ,_updatatime=? ,groupstatus=? , toview=? ,specified_users=? ,groupmember=? " + " where chat_id=?";
                selectionArgs = new String[]{String.valueOf(letter.getRawType()), String.valueOf(letter.getChatType()), letter.getName(), letter.getImg(), letter.getTime()
                        , letter.getContent(), String.valueOf(unread),
                        String.valueOf(isFamily),
                        String.valueOf(letter.getUpdateTime()),
                        String.valueOf(letter.getGroupStatus()), letter.getToview(), letter.getSpecified_users() + "", letter.getGroupMember() + "",
                        String.valueOf(letter.getChatId())};
            } else {
                sql = "update " + UserTable.resolveTableName() + " set type=?," + "chat_type=?,nickname=? , img=? ,updatatime=? ," + "lastmsg=? ,isunread=? ,isgroup=? ,_updatatime=? ,sender=? ,groupstatus=? , toview=? ,specified_users=? ,groupmember=? " + " where chat_id=?";
                selectionArgs = new String[]{String.valueOf(letter.getRawType()), String.valueOf(letter.getChatType()), letter.getName(), letter.getImg(), letter.getTime()
                        , letter.getContent(), String.valueOf(unread),
                        String.valueOf(isFamily),
                        String.valueOf(letter.getUpdateTime()),
                        letter.getSendStr(),
                        String.valueOf(letter.getGroupStatus()),
                        letter.getToview(), letter.getSpecified_users() + "", letter.getGroupMember() + "",
                        String.valueOf(letter.getChatId())};
            }

        } else {
            int no_disturb = 0;
            // NoDistyrbList is the chat ids separated by commas (see setNoDisturb), and the test
            // matches a whole id, so "12" muted does not mark chat 1.
            String arr = PreferenceUtils.getInstance(KaraokeApplication.getAppContext()).getString("NoDistyrbList", "");
            if (!TextUtils.isEmpty(arr)) {
                if (("," + arr + ",").contains("," + l.getChatId() + ",")) {
                    no_disturb = 1;
                }
            }

            sql = "insert into " + UserTable.resolveTableName() +
                    "(chat_id,type,chat_type,nickname,img," +
                    "updatatime,lastmsg,isunread,isgroup,_updatatime," +
                    "sender,groupstatus,toview,specified_users,no_disturb, groupmember ) " +
                    "values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            selectionArgs = new String[]{"" + letter.getChatId(), String.valueOf(letter.getRawType()), String.valueOf(letter.getChatType()), "" + letter.getName(), letter.getImg(),
                    letter.getTime(), letter.getContent(), String.valueOf(unread),
                    String.valueOf(isFamily), String.valueOf(letter.getUpdateTime()),
                    letter.getSendStr(),
                    String.valueOf(letter.getGroupStatus()),
                    letter.getToview(), l.getSpecified_users() + "", String.valueOf(no_disturb), l.getGroupMember() + ""};

            // Only a newly inserted summary updates the group record, through saveGroupRecord's
            // insert-or-update, and that happens in its own transaction before this insert.
            IGroupMessageModel group = l.getGroup();
            if (group != null) {
                ChatDatabase.saveGroupRecord(group.getId(), group.getMembernum(), group.getName(), group.getImage());

            }

        }


        if (database != null) {
            try {
                database.beginTransaction();//开启事务
                database.execSQL(sql, selectionArgs);
            } catch (Exception error) {
                // A failed statement is only logged through SqlLogger; nothing is retried and the
                // caller is not told.
                SqlLogger.log(" SQL ", " excute " + sql + " FALSE in V11Update");
            } finally {
                try {
                    database.setTransactionSuccessful();//设置事务标志为成功，当结束事务时就会提交事务
                    database.endTransaction();//结束事务
                } catch (Exception e) {
                }
            }

        }
    }


    /**
     * Deletes one message by client id (bound) or by msg_id (parsed and inlined), from the table
     * suffixed by chat id for a GROUP chat or by 0 otherwise. With isCid false, a non-numeric id
     * makes Integer.parseInt throw before the try, so that exception reaches the caller.
     */
    public static void deleteMessages(final String id, boolean isCid, final int chatId, boolean remoaeLastMessage, final IIMMessageModel.ChatType chatType) {

        String where = "";
        // The empty array is what execSQL gets when msg_id is inlined and there is nothing to
        // bind.
        String[] whereArgs = new String[0];
        if (isCid) {
            where = "cid=?";
            whereArgs = new String[]{id};
        } else {
            where = "msg_id=" + Integer.parseInt(id);
        }


        int groupid = 0;
        if (chatType == IIMMessageModel.ChatType.GROUP) {
            groupid = chatId;
        }


        String sql = "";
        if (database != null) {
            try {
                sql = "delete  from " + ChatTable.resolveTableNameWithSuffix(groupid) + "  where " + where;
                database.execSQL(sql, whereArgs);
                // The summary refresh is handed to TaskExecutor.executor, so it runs after the
                // delete and off the calling thread.
                if (remoaeLastMessage) {
                    TaskExecutor.executor.submit(new Runnable() {
                        @Override
                        public void run() {
                            ChatDatabase.refreshLastMessage(chatId, chatType);
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Returns true when a row with this msg_id exists in the table suffixed with groupId. Group id
     * 0 and a null database give false without a query. The query is outside any try, so a
     * failure, such as a table that does not exist, throws to the caller.
     */
    public static boolean hasMessage(int groupId, int id) {
        if (database == null || groupId == 0) {
            return false;
        }
        String sql = "select msg_id from " + ChatTable.resolveTableNameWithSuffix(groupId) + " where msg_id =?";
        String[] selections = new String[]{
                "" + id
        };

        Cursor cursor = database.rawQuery(sql, selections);
        boolean found = cursor != null && cursor.getCount() >= 1;
        if (cursor != null) {
            cursor.close();
        }
        if (found) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Lists the suffixes of tables whose names start with "notification" and are longer than those
     * 12 characters, read from sqlite_master in name order. A table "notification42" yields "42",
     * and a table named exactly "notification" is skipped. The query is not wrapped in a try, so
     * an error reaches the caller.
     */
    public static ArrayList<String> listNotificationNames() {
        ArrayList<String> objects = new ArrayList<String>();
        if (database == null) {
            Logger.info("tablelog", "失败-->db");
            return objects;
        }
        Cursor cursor = database.rawQuery("select name from sqlite_master where type='table' order by name", null);
        while (cursor.moveToNext()) {
            //遍历出表名
            String name = cursor.getString(0);
            Logger.info("tablelog", "成功-->db" + name);
            if (name.length() > 12) {
                if (name.substring(0, 12).equals("notification")) {
                    objects.add(name.substring(12, name.length()));
                }
            }
        }
        cursor.close();
        return objects;
    }

    /**
     * Deletes every row with this msg_id from the base chat table, in all chats. The int is
     * inlined, so it cannot alter the statement.
     */
    public static void deleteMessageByMsgId(int msgId) {
        String where = "msg_id=" + msgId;

        String sql = "";
        if (database != null) {
            try {
                sql = "delete  from " + ChatTable.resolveTableName() + "  where " + where;
                database.execSQL(sql);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Sets no_disturb on the chat's letter row and mirrors the change in the NoDistyrbList
     * preference. The database update runs first, so a failing update also skips the preference
     * write. Both values are ints concatenated into the SQL.
     */
    public static void setNoDisturb(final int chatId, final int no_disturb) {

        if (database != null) {

            try {
                //开启事务
                database.beginTransaction();

                String sql = "update " + UserTable.resolveTableName() + " set " + " no_disturb=" + no_disturb + " where" + " chat_id=" + chatId;
                database.execSQL(sql);

                // The preference keeps ids separated by commas. Starting from "", muting 15 then 27
                // gives "15,27"; unmuting 15 removes the whole id "15" and leaves "27".
                String arr = PreferenceUtils.getInstance(KaraokeApplication.getAppContext()).getString("NoDistyrbList", "");
                if (no_disturb == 1) {
                    // The comma-wrapped contains test keeps an id from being added twice and stops
                    // "5" from matching inside "15".
                    if (!("," + arr + ",").contains("," + chatId + ",")) {
                        arr = TextUtils.isEmpty(arr) ? String.valueOf(chatId) : arr + "," + chatId;
                    }
                } else {
                    if (("," + arr + ",").contains("," + chatId + ",")) {
                        // Wrapping in commas lets the replace remove one whole id, and the regex
                        // strips the leftover commas at either end: unmuting 27 in "15,27" gives
                        // ",15,27," then ",15," then "15".
                        arr = ("," + arr + ",").replace("," + chatId + ",", ",").replaceAll("^,+|,+$", "");
                    }
                }

                PreferenceUtils.getInstance(KaraokeApplication.getAppContext()).putString("NoDistyrbList", arr);

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    database.setTransactionSuccessful();//设置事务标志为成功，当结束事务时就会提交事务
                    database.endTransaction();//结束事务
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }


    /**
     * Inserts a group-at row with id, member count, name and image; status is not set here. No
     * duplicate check is made, so saveGroupRecord is the caller that chooses between insert and
     * update.
     */
    public static void insertGroupRecord(int groupId, int groupNumbers, String groupName, String url) {
        String sql = "";
        ensureGroupAtTable();
        if (database != null) {
            sql = "insert into " + groupAtTableName + " (groupId,groupNumbers, groupName, groupimage)" + "  values(?,?,?,?)";
            String args[] = {String.valueOf(groupId), String.valueOf(groupNumbers), String.valueOf(groupName), String.valueOf(url)};

            if (database != null) {
                try {
                    database.beginTransaction();//开启事务
                    database.execSQL(sql, args);
                    database.setTransactionSuccessful();//设置事务标志为成功，当结束事务时就会提交事务
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        database.endTransaction();//结束事务
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        }
    }

    /**
     * Copies the newest message's content, type, groupmember and sender into the chat's letter
     * row, so the conversation list shows the current last message. The chat id picks the table
     * suffix for a GROUP chat, and 0 is used otherwise.
     */
    public static void refreshLastMessage(int chatId, IIMMessageModel.ChatType chatType) {
        String content;

        int groupid = 0;
        if (chatType == IIMMessageModel.ChatType.GROUP) {
            groupid = chatId;
        }
        Cursor cursor = null;
        try {
            // "ORDER BY updatatime DESC LIMIT 0,1" returns at most one row, so moveToLast lands on
            // that newest message, or fails when there is none.
            String sql = "select content,type,groupmember,sender from " + ChatTable.resolveTableNameWithSuffix(groupid) + " where chat_id=" + chatId + " and type in (30,31,32,33,34,38,100,61,62,63,64,65,66,67,68,69,70,73,99,100) ORDER BY updatatime DESC LIMIT 0,1";
            cursor = database.rawQuery(sql, null);
            if (cursor != null) {
                cursor.moveToLast();
                try {
                    // With no matching message the cursor has no row, getString throws, and the
                    // catch below resets the letter row to an empty lastmsg with type 30.
                    content = cursor.getString(cursor.getColumnIndex("content"));
                    String type = cursor.getString(cursor.getColumnIndex("type"));
                    String groupmember = cursor.getString(cursor.getColumnIndex("groupmember"));
                    String sender = cursor.getString(cursor.getColumnIndex("sender"));
                    // Empty content returns without writing; finally still closes the cursor.
                    if (TextUtils.isEmpty(content))
                        return;
                    // The text "null" comes from the +"" concatenation in saveChatMessage and
                    // saveLetter, and is turned back into "" before being shown as the summary.
                    if ("null".equals(groupmember)) {
                        groupmember = "";
                    }
                    if ("null".equals(sender) || TextUtils.isEmpty(sender)) {
                        sender = "";
                    }
                    String where = "chat_id=?";
                    sql = "update " + UserTable.resolveTableName() + " set" + " lastmsg=? ," + "type= ? , " + "groupmember = ?,sender=?" + " where" + " " + where;
                    database.execSQL(sql, new String[]{content, String.valueOf(type), String.valueOf(groupmember), sender, String.valueOf(chatId)});
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        String sql2 = "update " + UserTable.resolveTableName() + " set" + " lastmsg=''" + " ," + "type= '30'" + " where" + " " + "chat_id='" + chatId + "'";
                        database.execSQL(sql2);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Rewrites the content of rows matching chat id, msg id, chat type and type, in the table that
     * ChatTable.resolveTableName returns. All four values must match, so a model whose type
     * changed updates nothing. Success is flagged in finally, so a failed statement commits an
     * empty transaction.
     */
    public static void updateMessageContent(IChatInfoModel chatInfoModel) {

        if (database != null) {


            try {
                database.beginTransaction();

                String sql = "update " + ChatTable.resolveTableName() + " set " + " content=? " + " where chat_id=? and msg_id=? and chat_type=? and type=? ";
                database.execSQL(sql, new String[]{chatInfoModel.getContent(), String.valueOf(chatInfoModel.getChatid()), String.valueOf(chatInfoModel.getId()), String.valueOf(chatInfoModel.getChattype()), String.valueOf(chatInfoModel.getType())});

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    database.setTransactionSuccessful();//设置事务标志为成功，当结束事务时就会提交事务
                    database.endTransaction();//结束事务
                } catch (Exception e) {
                }
            }

        }
    }


    /**
     * Sets no_disturb to 1 for each id in a comma-separated list, binding one placeholder per id.
     * For example " 3, ,8" becomes "in(?,?)" bound to "3" and "8". A null, empty or all-blank list
     * runs no update. This method does not change the NoDistyrbList preference.
     */
    public static void setNoDisturbByIds(String ids) {

        if (database != null) {


            try {
                //开启事务
                database.beginTransaction();
                if (!TextUtils.isEmpty(ids)) {
                    ArrayList<String> idArgs = new ArrayList<String>();
                    StringBuilder placeholders = new StringBuilder();
                    for (String part : ids.split(",")) {
                        String value = part.trim();
                        if (value.isEmpty()) {
                            continue;
                        }
                        if (placeholders.length() > 0) {
                            placeholders.append(",");
                        }
                        placeholders.append("?");
                        idArgs.add(value);
                    }

                    if (!idArgs.isEmpty()) {
                        String sql = "update " + UserTable.resolveTableName() + " set " + " no_disturb=1 " + " where" + " chat_id in(" + placeholders + ")";
                        database.execSQL(sql, idArgs.toArray());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    database.setTransactionSuccessful();//设置事务标志为成功，当结束事务时就会提交事务
                    database.endTransaction();//结束事务
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Returns the remark name stored for this group id and user id in the current user's remarks
     * table. The result is null when there is no row, no database or an error, and when several
     * rows match only the first is read.
     */
    public static String getGroupRemark(int id, int tlId) {
        ensureGroupRemarkTable();
        if (database != null) {
            String sql = " select remarkname from " + groupRemarksTableName + " where groupId=? and userId=?";
            String[] selectionArgs = {String.valueOf(id), String.valueOf(tlId)};
            String result = null;
            try {
                database.beginTransaction();//开启事务
                Cursor cursor = database.rawQuery(sql, selectionArgs);
                if (cursor != null && cursor.getCount() >= 1) {
                    if (cursor.moveToNext()) {
                        result = cursor.getString(cursor.getColumnIndex("remarkname"));
                    }
                }
                if (cursor != null) {
                    cursor.close();
                }
                database.setTransactionSuccessful();//设置事务标志为成功，当结束事务时就会提交事务
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    database.endTransaction();//结束事务
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return result;
        }
        return null;
    }


    //获取所有的聊天记录
    public static ArrayList<ILetterModel> loadLetters() {
        // Builds one ILetterModel per chat from the letter table, most recently updated first,
        // with "group by chat_id" collapsing several rows for one chat into one. A row without a
        // stored sender in a chat-type-1 conversation takes the newest non-null sender from the
        // base chat table. An error ends the loop, and the models built so far are returned.
        ArrayList<ILetterModel> models = new ArrayList<ILetterModel>();

        if (database == null) {
            return models;
        }
        String sql = "select * from " + UserTable.resolveTableName() + " group by chat_id order by _updatatime desc ";
        Cursor cursor = null;
        try {
            //取到所有聊天记录
            cursor = database.rawQuery(sql, new String[]{});
            if (cursor.getCount() >= 1) {
                while (cursor.moveToNext()) {
                    ILetterModel m = new LetterModel();
                    m.setChatId(cursor.getInt(cursor.getColumnIndex("chat_id")));
                    m.setRawType(cursor.getInt(cursor.getColumnIndex("type")));
                    m.setChatType(cursor.getInt(cursor.getColumnIndex("chat_type")));
                    m.setName(cursor.getString(cursor.getColumnIndex("nickname")));
                    m.setImg(cursor.getString(cursor.getColumnIndex("img")));
                    m.setTime(cursor.getString(cursor.getColumnIndex("updatatime")));
                    m.setContent(cursor.getString(cursor.getColumnIndex("lastmsg")));
                    m.setUnread(cursor.getInt(cursor.getColumnIndex("isunread")));
                    // _updatatime is used only for sorting here and is not copied into the model,
                    // unlike in loadLetter.
                    m.setDisturbStatus(cursor.getInt(cursor.getColumnIndex("no_disturb")));
                    try {
                        m.setGroupStatus(cursor.getInt(cursor.getColumnIndex("groupstatus")));
                        m.setToView(cursor.getString(cursor.getColumnIndex("toview")));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (cursor.getInt(cursor.getColumnIndex("isgroup")) == 1) {
                        m.setIsFamily(true);
                    } else {
                        m.setIsFamily(false);
                    }


                    //增加一个群成员
                    try {
                        m.setGroupMember(cursor.getString(cursor.getColumnIndex("groupmember")));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    //增加指定人
                    try {
                        m.setSpecified_users(cursor.getString(cursor.getColumnIndex("specified_users")));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    //增加解决这个消息是谁的；
                    String str = cursor.getString(cursor.getColumnIndex("sender"));
                    if (str != null && !str.isEmpty()) {
                        ICommunityUserModel user = new CommunityUserModel();
                        user.parseJson(new RequestParams(str));
                        m.setSenduser(user);
                    } else {
                        //如果这个string没有存sender  但是他是个单聊的话 就在私信表里面查一下；
                        if (m.getChatType() == 1) {
                            // The fallback query has no try of its own, so a failure here ends the
                            // outer loop through the outer catch.
                            String sql3 = "select sender from " + ChatTable.resolveTableName() + " where chat_id=" + m.getChatId() + "  and sender is not null order by updatatime desc limit 1";

                            if (database != null) {
                                Cursor cursor3 = database.rawQuery(sql3, new String[]{});
                                if (cursor3.moveToFirst()) {
                                    String sendstr = cursor3.getString(cursor3.getColumnIndex("sender"));
                                    if (sendstr != null && !sendstr.isEmpty()) {
                                        ICommunityUserModel user = new CommunityUserModel();
                                        user.parseJson(new RequestParams(sendstr));
                                        m.setSenduser(user);
                                    }
                                }
                                cursor3.close();
                            }
                        }
                    }
                    models.add(m);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }

        return models;
    }


    /**
     * Finds contacts whose username or tlId contains the keyword, one per tlId, ordered by
     * remark1. The result is null, not an empty list, when nothing matches or the database is
     * null, and a null keyword throws at the first replace call.
     */
    public static ArrayList<ICommunityUserModel> searchUserContacts(String keyword) {
        ensureUserContactsTable();
        String str1 = "[";
        String str2 = "%";
        String str3 = "_";
        String str4 = "^";
        String str22 = "/[";
        String str23 = "/%";
        String str24 = "/_";
        String str44 = "/^";
        // Each listed character gets '/' put in front of it, and the query declares '/' as the
        // LIKE escape, so "%" and "_" typed by the user match literally: "a_b" becomes the pattern
        // "%a/_b%".
        String newKeyword = keyword.replace(str1, str22).replace(str2, str23).replace(str3, str24).replace(str4, str44);
        ArrayList<ICommunityUserModel> userModels = null;
        if (database != null) {
            String sql = " select * from " + userContactsTableName + " where username like ? escape '/'" +
                    " or  tlId like ? escape '/' group by tlId order by remark1 asc";
            String[] selectionArgs = {"%" + newKeyword + "%", "%" + newKeyword + "%"};
            try {
                database.beginTransaction();//开启事务
                Cursor cursor = database.rawQuery(sql, selectionArgs);

                if (cursor != null && cursor.getCount() >= 1) {
                    userModels = new ArrayList<ICommunityUserModel>();
                    while (cursor.moveToNext()) {
                        ICommunityUserModel userModel = new CommunityUserModel();
                        userModel.setName(cursor.getString(cursor.getColumnIndex("username")));
                        userModel.setId(cursor.getInt(cursor.getColumnIndex("userId")));
                        userModel.setImage(cursor.getString(cursor.getColumnIndex("userimage")));
                        userModel.setTlId(cursor.getInt(cursor.getColumnIndex("tlId")));
                        // user_sex is stored as an int by insertUserContact and mapped back to the
                        // enum through toCommunitySex.
                        userModel.setSex(toCommunitySex(cursor.getInt(cursor.getColumnIndex("user_sex"))));
                        userModel.setLevel(cursor.getInt(cursor.getColumnIndex("user_level")));
                        userModel.setBirthday(cursor.getString(cursor.getColumnIndex("birthday")));
                        userModel.setConstellation(cursor.getInt(cursor.getColumnIndex("constellation")));
                        userModels.add(userModel);
                    }
                }
                if (cursor != null) {
                    cursor.close();
                }
                database.setTransactionSuccessful();//设置事务标志为成功，当结束事务时就会提交事务
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    database.endTransaction();//结束事务
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return userModels;

    }


    /**
     * Deletes one chat's messages of the listed types from the base chat table; the int chat id is
     * inlined. Rows of other types in that chat are kept.
     */
    public static void deleteChatMessagesByChat(int chatId) {
        if (database != null) {
            try {
                String sql = "delete from " + ChatTable.resolveTableName() + "  where chat_id= " + chatId + " and type in(30,31,32,33,34,38,100,61,62,63,64,65,66,67,68,69,70,73,99,100)";
                database.execSQL(sql);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Upserts the group record. getGroupAtStatus returns -1 only when no row exists, because a row
     * inserted by insertGroupRecord has a null status and getInt reads that as 0. A row stored
     * with status -1 would also look missing and get a second insert.
     */
    public static void saveGroupRecord(int groupId, int groupNumbers, String groupName, String url) {

        int state = getGroupAtStatus(groupId);
        if (state != -1) {
            updateGroupRecord(groupId, groupNumbers, groupName, url);
        } else {
            insertGroupRecord(groupId, groupNumbers, groupName, url);
        }
    }


    /**
     * Deletes the remark for the group and user carried in PageInfo, with pageNum as the group id
     * and pageSize as the user id, the same mapping insertGroupRemark uses.
     */
    public static void deleteGroupRemark(PageInfo tag) {
        ensureGroupRemarkTable();
        if (database != null) {
            String sql = " delete from " + groupRemarksTableName + " where groupId=? and userId=?";
            String[] selectionArgs = {String.valueOf(tag.getPageNum()), String.valueOf(tag.getPageSize())};
            try {
                database.beginTransaction();//开启事务
                database.execSQL(sql, selectionArgs);
                database.setTransactionSuccessful();//设置事务标志为成功，当结束事务时就会提交事务
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    database.endTransaction();//结束事务
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Empties the cached letter and chat tables in one transaction. Success is flagged in finally,
     * so if the first delete works and the second throws, the first is still committed. The cached
     * names come from initTables.
     */
    public static void clearMessageTables() {
        if (database != null) {
            try {
                database.beginTransaction();
                database.execSQL(" delete from " + letterTableName);
                database.execSQL(" delete from " + chatTableName);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    database.setTransactionSuccessful();
                    database.endTransaction();
                } catch (Exception e) {
                }
            }
        }
    }


    /**
     * Drops the chat table suffixed with groupid. The statement has no "if exists", so a missing
     * table raises an error that is printed and swallowed.
     */
    public static void dropChatTable(int groupid) {


        if (database != null) {
            try {
                String sql = "drop table " + ChatTable.resolveTableNameWithSuffix(groupid);
                database.execSQL(sql);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Inserts a group-at row holding only the group id and status; the other columns stay empty
     * until updateGroupRecord fills them.
     */
    public static void insertGroupAtStatus(int groupId, int status) {
        String sql = "";
        ensureGroupAtTable();
        if (database != null) {
            sql = "insert into " + groupAtTableName + " (groupId,status)" + "  values(?,?)";
            String args[] = {String.valueOf(groupId), String.valueOf(status)};

            if (database != null) {
                try {
                    database.beginTransaction();//开启事务
                    database.execSQL(sql, args);
                    database.setTransactionSuccessful();//设置事务标志为成功，当结束事务时就会提交事务
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        database.endTransaction();//结束事务
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        }
    }


    /**
     * Upserts a remark for the group and user in PageInfo. Only a non-empty stored remark counts
     * as existing, so a row whose remark is empty leads to a second insert instead of an update.
     */
    public static void saveGroupRemark(PageInfo tag) {
        String result = ChatDatabase.getGroupRemark(tag.getPageNum(), tag.getPageSize());

        if (!TextUtils.isEmpty(result)) {
            updateGroupRemark(tag);
        } else {
            insertGroupRemark(tag);
        }
    }


    /**
     * Reads no_disturb from the last row matching the chat id. The default 0 is returned when the
     * database is null or there is no row: moveToLast fails, getInt throws, and the catch leaves
     * result at 0. The cursor is closed after the transaction ends.
     */
    public static int getNoDisturb(int chatId) {
        if (database != null) {
            String sql = "select no_disturb from " + UserTable.resolveTableName() + " where chat_id=" + chatId;
            Cursor cursor = null;
            int result = 0;

            try {
                database.beginTransaction();//开启事务
                cursor = database.rawQuery(sql, null);

                if (cursor != null) {
                    cursor.moveToLast();
                    result = cursor.getInt(cursor.getColumnIndex("no_disturb"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    database.setTransactionSuccessful();//设置事务标志为成功，当结束事务时就会提交事务
                    database.endTransaction();//结束事务
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            return result;
        }
        return 0;

    }

    /**
     * Only a logged-in user causes the name to be rebuilt and the table created. Otherwise the
     * previous name, possibly from another user, is kept.
     */
    public static void ensureGroupRemarkTable() {
        if (KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLogin()) {
            groupRemarksTableName = "group_remarks" + KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId();
            createGroupRemarksTable();
        }
    }

    /**
     * Changes the remark name for the group and user in PageInfo, using pageToken as the new name.
     * With no matching row nothing changes.
     */
    public static void updateGroupRemark(PageInfo tag) {
        ensureGroupRemarkTable();
        if (database != null) {
            String sql = "update " + groupRemarksTableName + " set remarkname=?  where groupId=? and userId=?";
            String[] selectionArgs = {String.valueOf(tag.getPageToken()), String.valueOf(tag.getPageNum()), String.valueOf(tag.getPageSize())};
            try {
                database.beginTransaction();//开启事务
                database.execSQL(sql, selectionArgs);
                database.setTransactionSuccessful();//设置事务标志为成功，当结束事务时就会提交事务
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    database.endTransaction();//结束事务
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sets status on the existing group-at row; a missing row is left as is, which
     * saveGroupAtStatus avoids by inserting first.
     */
    public static void updateGroupAtStatus(int groupId, int status) {
        String sql = "";
        ensureGroupAtTable();
        if (database != null) {
            sql = "update " + groupAtTableName + " set status=?  where groupId=? ";
            String args[] = {String.valueOf(status), String.valueOf(groupId)};

            if (database != null) {
                try {
                    database.beginTransaction();//开启事务
                    database.execSQL(sql, args);
                    database.setTransactionSuccessful();//设置事务标志为成功，当结束事务时就会提交事务
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        database.endTransaction();//结束事务
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        }
    }

    /**
     * Creates the per-user remarks table under the current groupRemarksTableName, checking
     * tableExists first and also using "if not exists", so a call for a table that already exists
     * changes nothing.
     */
    public static void createGroupRemarksTable() {
        if (database != null) {
            try {
                database.beginTransaction();//开启事务
                if (!tableExists(groupRemarksTableName)) {
                    String sql = " CREATE TABLE if not exists  " +
                            groupRemarksTableName +
                            " (id INTEGER PRIMARY KEY autoincrement, " +
                            "groupId INTEGER, groupName text, userId INTEGER, userName  text,remarkname text,remark1 text,remark2 text);";
                    database.execSQL(sql);
                }
                database.setTransactionSuccessful();//设置事务标志为成功，当结束事务时就会提交事务
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    database.endTransaction();//结束事务
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }


    /**
     * Zeroes the unread count on the chat's letter row, touching only rows whose count is above 0.
     * It uses letterTableName cached by initTables.
     */
    public static void markChatRead(final int chatId) {

        String sql = "";
        if (database != null) {
            try {
                sql = "update " + letterTableName + " set isunread = ? where chat_id = ? and isunread > ?";
                database.execSQL(sql, new String[]{String.valueOf(0), String.valueOf(chatId), String.valueOf(0)});

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Upserts the at-status: an existing row, found by getGroupAtStatus returning anything but -1,
     * is updated, and otherwise a new row is inserted.
     */
    public static void saveGroupAtStatus(int groupId, int status) {
        if (getGroupAtStatus(groupId) != -1) {
            updateGroupAtStatus(groupId, status);
        } else {
            insertGroupAtStatus(groupId, status);
        }
    }

    /**
     * Rebuilds groupAtTableName for the logged-in user; the table itself is created through
     * GroupAtTable's name and schema in createGroupAtTable.
     */
    public static void ensureGroupAtTable() {
        if (KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLogin()) {
            groupAtTableName = "group_at" + KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId();
            createGroupAtTable();
        }
    }

    /**
     * Deletes the chat's summary row from the letter table, with the int chat id inlined, and logs
     * the statement at debug level.
     */
    public static void deleteLetter(int chatId) {
        if (database != null) {
            try {
                String sql = "delete  from " + UserTable.resolveTableName()
                        + "  where chat_id= " + chatId;
                Logger.debug("remove-------",sql);
                database.execSQL(sql);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Creates the group-at table when tableExists reports it missing, using the name and schema
     * that GroupAtTable provides.
     */
    public static void createGroupAtTable() {
        if (database != null) {
            try {
                database.beginTransaction();//开启事务
                if (!tableExists(GroupAtTable.resolveTableName())) {
                    String sql = GroupAtTable.createTable();
                    database.execSQL(sql);
                }
                database.setTransactionSuccessful();//设置事务标志为成功，当结束事务时就会提交事务
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    database.endTransaction();//结束事务
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * True when loadLetter finds a row for the chat id; loadLetter's query is not wrapped, so a
     * failing query throws through here.
     */
    public static boolean hasLetter(int chatId) {
        ILetterModel letter = loadLetter(chatId);
        if (letter == null) {
            return false;
        }
        return true;
    }

    /**
     * Returns the status of the first group-at row for the group, or -1 when there is none, the
     * database is null or the query fails; saveGroupRecord and saveGroupAtStatus use -1 to mean
     * the row is missing.
     */
    public static int getGroupAtStatus(int groupId) {
        ensureGroupAtTable();
        int result = -1;
        if (database != null) {
            String sql = " select status from " + groupAtTableName + " where groupId=? ";
            String[] selectionArgs = {String.valueOf(groupId)};
            try {
                database.beginTransaction();//开启事务
                Cursor cursor = database.rawQuery(sql, selectionArgs);
                if (cursor != null && cursor.getCount() >= 1) {
                    if (cursor.moveToNext()) {
                        result = cursor.getInt(cursor.getColumnIndex("status"));
                    }
                }
                if (cursor != null) {
                    cursor.close();
                }
                database.setTransactionSuccessful();//设置事务标志为成功，当结束事务时就会提交事务
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    database.endTransaction();//结束事务
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }


    /**
     * Creates the contacts table when tableExists reports it missing, using the name and schema
     * that UserContactsTable provides.
     */
    public static void createUserContactsTable() {
        if (database != null) {
            try {
                database.beginTransaction();//开启事务
                if (!tableExists(UserContactsTable.resolveTableName())) {
                    String sql = UserContactsTable.createTable();
                    database.execSQL(sql);
                }
                database.setTransactionSuccessful();//设置事务标志为成功，当结束事务时就会提交事务
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    database.endTransaction();//结束事务
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }


    /**
     * While a user is logged in, rebuilds the contacts table name with that user's id and makes
     * sure the table exists.
     */
    public static void ensureUserContactsTable() {
        if (KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLogin()) {
            userContactsTableName = "user_contants" + KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId();
            createUserContactsTable();
        }
    }

    /**
     * Deletes every group-at row for the group id from the current user's table.
     */
    public static void deleteGroupAt(int groupId) {
        ensureGroupAtTable();
        if (database != null) {
            String sql = "delete from " + groupAtTableName +
                    " where groupId=?";
            String[] selectionArgs = {String.valueOf(groupId)};
            try {
                database.beginTransaction();//开启事务
                database.execSQL(sql, selectionArgs);
                database.setTransactionSuccessful();//设置事务标志为成功，当结束事务时就会提交事务
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    database.endTransaction();//结束事务
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Empties the current user's contacts table in one transaction.
     */
    public static void clearUserContacts() {
        ensureUserContactsTable();
        if (database != null) {
            String sql = " delete from " + userContactsTableName;
            try {
                database.beginTransaction();//开启事务
                database.execSQL(sql);
                database.setTransactionSuccessful();//设置事务标志为成功，当结束事务时就会提交事务
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    database.endTransaction();//结束事务
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Returns the stored member count for the group, or 0 when there is no row, no database or an
     * error, so a caller cannot tell an empty group from a missing one.
     */
    public static int getGroupNumbers(int groupId) {
        ensureGroupAtTable();
        int result = 0;
        if (database != null) {
            String sql = " select groupNumbers from " + groupAtTableName + " where groupId=? ";
            String[] selectionArgs = {String.valueOf(groupId)};
            try {
                database.beginTransaction();//开启事务
                Cursor cursor = database.rawQuery(sql, selectionArgs);
                if (cursor != null && cursor.getCount() >= 1) {
                    if (cursor.moveToNext()) {
                        result = cursor.getInt(cursor.getColumnIndex("groupNumbers"));
                    }
                }
                if (cursor != null) {
                    cursor.close();
                }
                database.setTransactionSuccessful();//设置事务标志为成功，当结束事务时就会提交事务
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    database.endTransaction();//结束事务
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }


    /**
     * Builds a GroupMessageModel with name, image and member count from the first group-at row.
     * Its id is not set. The result is null when there is no row or no database.
     */
    public static GroupMessageModel getGroupInfo(int groupId) {
        ensureGroupAtTable();
        if (database != null) {
            GroupMessageModel groupMsgModel = null;
            String sql = " select * from " + groupAtTableName + " where groupId=? ";
            String[] selectionArgs = {String.valueOf(groupId)};
            try {
                database.beginTransaction();//开启事务
                Cursor cursor = database.rawQuery(sql, selectionArgs);
                if (cursor != null && cursor.getCount() >= 1) {
                    groupMsgModel = new GroupMessageModel();
                    if (cursor.moveToNext()) {
                        groupMsgModel.setName(cursor.getString(cursor.getColumnIndex("groupName")));
                        groupMsgModel.setImage(cursor.getString(cursor.getColumnIndex("groupimage")));
                        groupMsgModel.setMembernum(cursor.getInt(cursor.getColumnIndex("groupNumbers")));
                    }
                }
                if (cursor != null) {
                    cursor.close();
                }
                database.setTransactionSuccessful();//设置事务标志为成功，当结束事务时就会提交事务
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    database.endTransaction();//结束事务
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return groupMsgModel;
        }
        return null;

    }

    public static void deleteGroupRemarks(int groupId) {
        ensureGroupRemarkTable();
        if (database != null) {
            String sql = " delete from " + groupRemarksTableName +
                    " where groupId=? ";
            String[] selectionArgs = {String.valueOf(groupId)};
            try {
                database.beginTransaction();//开启事务
                database.execSQL(sql, selectionArgs);
                database.setTransactionSuccessful();//设置事务标志为成功，当结束事务时就会提交事务
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    database.endTransaction();//结束事务
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Removes everything stored for a chat: remarks, messages, the letter row and the group-at
     * record, and then calls ChatManager to refresh. Each helper catches its own errors, so a
     * failure in one step does not stop the later ones.
     */
    public static void deleteChatCompletely(int chatId) {
        deleteGroupRemarks(chatId);
        deleteChatMessagesByChat(chatId);
        deleteLetter(chatId);
        deleteGroupAt(chatId);
        ChatManager.getInstance().refresh();
    }

    /**
     * Removes only the letter row and the chat's messages before the refresh; remarks and the
     * group record are kept.
     */
    public static void deleteChatMessagesAndLetter(int chatId) {
        deleteLetter(chatId);
        deleteChatMessagesByChat(chatId);
        ChatManager.getInstance().refresh();
    }


    /**
     * Reads the first letter row for the chat id, including _updatatime, which saveLetter needs.
     * It returns null when there is no row or no database. The query sits outside the try, and
     * unlike loadLetters there is no sender lookup in the chat table.
     */
    private static ILetterModel loadLetter(int chatId) {
        ILetterModel l = null;

        if (database == null) {
            return null;
        }
        String sql = "select * from " + UserTable.resolveTableName() + " where chat_id=?";
        String[] args = new String[]{"" + chatId};
        Cursor cursor = database.rawQuery(sql, args);
        try {
            if (cursor.getCount() >= 1) {
                l = new LetterModel();
                if (cursor.moveToNext()) {
                    l.setChatId(cursor.getInt(cursor.getColumnIndex("chat_id")));
                    l.setRawType(cursor.getInt(cursor.getColumnIndex("type")));
                    l.setChatType(cursor.getInt(cursor.getColumnIndex("chat_type")));
                    l.setName(cursor.getString(cursor.getColumnIndex("nickname")));
                    l.setImg(cursor.getString(cursor.getColumnIndex("img")));
                    l.setTime(cursor.getString(cursor.getColumnIndex("updatatime")));
                    l.setContent(cursor.getString(cursor.getColumnIndex("lastmsg")));
                    l.setUpdateTime(cursor.getInt(cursor.getColumnIndex("_updatatime")));
                    l.setUnread(cursor.getInt(cursor.getColumnIndex("isunread")));
                    l.setDisturbStatus(cursor.getInt(cursor.getColumnIndex("no_disturb")));
                    try {
                        l.setGroupStatus(cursor.getInt(cursor.getColumnIndex("groupstatus")));
                        l.setToView(cursor.getString(cursor.getColumnIndex("toview")));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    //增加一个群成员
                    try {
                        l.setGroupMember(cursor.getString(cursor.getColumnIndex("groupmember")));
                        l.setSpecified_users(cursor.getString(cursor.getColumnIndex("specified_users")));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (cursor.getInt(cursor.getColumnIndex("isgroup")) == 1) {
                        l.setIsFamily(true);
                    } else {
                        l.setIsFamily(false);
                    }


                    //增加解决这个消息是谁的；
                    String str = cursor.getString(cursor.getColumnIndex("sender"));
                    if (str != null && !str.isEmpty()) {
                        ICommunityUserModel user = new CommunityUserModel();
                        user.parseJson(new RequestParams(str));
                        l.setSenduser(user);
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return l;
    }


    /**
     * Maps the stored int to the enum: 0 to unkown, 1 to man, and any other value, such as 2 or
     * -1, to woman.
     */
    private static ICommunityUserModel.CommunityUserSex toCommunitySex(int sex) {
        if (sex == 0) {
            return ICommunityUserModel.CommunityUserSex.unkown;
        } else if (sex == 1) {
            return ICommunityUserModel.CommunityUserSex.man;
        } else {
            return ICommunityUserModel.CommunityUserSex.woman;
        }
    }

}
