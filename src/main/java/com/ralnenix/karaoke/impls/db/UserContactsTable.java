/*
 * Builds the name and CREATE statement of a per-account contacts table by appending the login
 * manager's current user id to a fixed prefix, so each logged-in account has its own table.
 */
package com.ralnenix.karaoke.impls.db;

import com.ralnenix.karaoke.data.KaraokeFactory;

/**
 * The logged-in user's saved contacts ("user_contants" + user id).
 */
public class UserContactsTable {

    public static String resolveTableName() {
        return "user_contants" + KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId();
    }

    public static String createTable() {
        // IF NOT EXISTS lets this statement run on every start without failing once the table
        // exists.
        return "CREATE TABLE IF NOT EXISTS " + resolveTableName() + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " username TEXT, userId INTEGER, userimage TEXT, tlId INTEGER, user_sex INTEGER, user_level INTEGER,"
                + " birthday TEXT, constellation INTEGER, remark1 TEXT)";
    }
}
