/*
 * A single query on sqlite_master picks out chat tables by name, and the method issues one CREATE
 * INDEX for each match. Everything runs inside one try, so any failure is logged rather than
 * thrown to the caller.
 */
package com.ralnenix.karaoke.impls.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralnenix.log.Logger;

/**
 * Schema step for version 12. It creates an index named <table>_msg_id on the msg_id column of every
 * chat_new<N> table.
 */
public class DatabaseUpgradeV12 implements KaraokeDbHelper.Migration {

    @Override
    public void migrate(SQLiteDatabase db) {

        Logger.log("V12Update", "doupDateGrade");
        addMsgIdIndexes(db);
    }

    /**
     * The name filter matches version 11's: "chat_new" followed only by digits. For chat_new3 the
     * statement is "create index if not exists chat_new3_msg_id on chat_new3(msg_id);", so running
     * it again is harmless. Because the try wraps the whole loop, an exception on one table skips
     * every table after it in name order.
     */
    private static void addMsgIdIndexes(SQLiteDatabase db) {
        String tag = "V11Update";
        String chat_newTableLike = "chat_new%";

        Cursor c = null;
        try {
            c = db.rawQuery("select name from sqlite_master where type=" + "'" + "table" + "'" + " and name like " + "'" + chat_newTableLike + "'" + " order by name;", null);
            if (c != null) {
                if (c.moveToFirst()) {
                    do {
                        String tableName = c.getString(0);
                        if (tableName.matches("chat_new\\d+")) {
                            String index = "create index if not exists " + tableName + "_msg_id on " +
                                    tableName + "(msg_id);";
                            Logger.log("V12Update", tableName + "|" + index);
                            db.execSQL(index);
                        }
                    } while (c.moveToNext());
                }
            }
        } catch (Exception e) {
            Logger.log(tag, " excepion = " + e.getMessage());
        } finally {
            try {
                if (c != null) {
                    c.close();
                    c = null;
                }
            } catch (Exception ignored) {
            }
        }
    }
}
