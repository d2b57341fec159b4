package com.ralnenix.karaoke.impls.db;

import com.ralnenix.karaoke.data.KaraokeFactory;

/**
 * The logged-in user's conversation list ("user" + user id): one row per chat with its last
 * message and unread count.
 */
public class UserTable {

    public static String resolveTableName() {
        return "user" + KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId();
    }

    public static String createTable() {
        return "CREATE TABLE IF NOT EXISTS " + resolveTableName() + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " chat_id INTEGER, type INTEGER, chat_type INTEGER, nickname TEXT, img TEXT, updatatime TEXT,"
                + " lastmsg TEXT, isunread INTEGER, isgroup INTEGER, _updatatime INTEGER, sender TEXT,"
                + " groupstatus INTEGER DEFAULT 0, toview TEXT, specified_users TEXT, no_disturb INTEGER DEFAULT 0,"
                + " groupmember TEXT)";
    }
}
