package com.ralnenix.karaoke.impls.db;

import com.ralnenix.karaoke.data.KaraokeFactory;

/**
 * The logged-in user's group records ("group_at" + user id): member count, name, image and the
 * user's status in each group.
 */
public class GroupAtTable {

    public static String resolveTableName() {
        return "group_at" + KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId();
    }

    public static String createTable() {
        return "CREATE TABLE IF NOT EXISTS " + resolveTableName() + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " groupId INTEGER, groupNumbers INTEGER, groupName TEXT, groupimage TEXT, status INTEGER)";
    }
}
