/*
 * Builds the name and the create statement of the remark-name table, which has one copy per
 * logged-in user.
 */
package com.ralnenix.karaoke.impls.db;

import com.ralnenix.karaoke.data.KaraokeFactory;

/**
 * The logged-in user's remark names for group members ("group_remarks" + user id).
 */
public class GroupRemarksTable {

    /**
     * The id is read at each call: user id 42 gives "group_remarks42".
     */
    public static String resolveTableName() {
        return "group_remarks" + KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId();
    }

    /**
     * IF NOT EXISTS makes running this again harmless.
     */
    public static String createTable() {
        return "CREATE TABLE IF NOT EXISTS " + resolveTableName() + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " groupId INTEGER, groupName TEXT, userId INTEGER, userName TEXT, remarkname TEXT, remark1 TEXT,"
                + " remark2 TEXT)";
    }
}
