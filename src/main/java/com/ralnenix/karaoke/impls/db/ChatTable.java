package com.ralnenix.karaoke.impls.db;

import com.ralnenix.karaoke.data.KaraokeFactory;

/**
 * The logged-in user's message tables: "chat_new" + user id holds private chats and notices; each
 * group chat gets its own table with the group id appended after an underscore.
 */
public class ChatTable {
    private static final String COLUMNS = " (id INTEGER PRIMARY KEY AUTOINCREMENT, chat_id INTEGER, msg_id INTEGER,"
            + " type INTEGER, chat_type INTEGER, content TEXT, raw_content TEXT, toview TEXT, group_str TEXT,"
            + " sender TEXT, updatatime TEXT, isunread INTEGER, state INTEGER, cid TEXT, specified_users TEXT,"
            + " groupmember TEXT)";

    public static String resolveTableName() {
        return "chat_new" + KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId();
    }

    /** Suffix 0 is the shared table of {@link #resolveTableName()}. */
    public static String resolveTableNameWithSuffix(int suffix) {
        return suffix == 0 ? resolveTableName() : resolveTableName() + "_" + suffix;
    }

    public static String createTable() {
        return "CREATE TABLE IF NOT EXISTS " + resolveTableName() + COLUMNS;
    }

    public static String createTableWithSuffix(int suffix) {
        return "CREATE TABLE IF NOT EXISTS " + resolveTableNameWithSuffix(suffix) + COLUMNS;
    }

    public static String createIndexSql() {
        return "CREATE INDEX IF NOT EXISTS " + resolveTableName() + "_msg_id ON " + resolveTableName() + " (msg_id)";
    }
}
