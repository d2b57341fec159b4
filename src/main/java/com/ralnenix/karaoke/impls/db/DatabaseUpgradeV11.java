/*
 * Schema step for version 11. It adds columns with defaults to the audios and original tables and
 * creates the loginInfo table when it is absent. It then scans sqlite_master for every user<N> and
 * chat_new<N> table and adds extra INTEGER columns to each. Each step is wrapped in a catch, so a
 * failure, such as adding a column that already exists, is logged and the migration goes on to the
 * next step.
 */
package com.ralnenix.karaoke.impls.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralnenix.log.Logger;

public class DatabaseUpgradeV11 implements KaraokeDbHelper.Migration {

    @Override
    public void migrate(SQLiteDatabase db) {
        String tag = "V11Update";
        String audiosTableName = "audios";
        String audio_newTableName = "original";
        String chat_newTableLike = "chat_new%";
        String userTableLike = "user%";
        String columInteger = "INTEGER";
        //audios
        String issd = "issd";
        // Existing rows receive the default value: 0 here, and -1 for isMVCopyright below.
        addColumn(db, audiosTableName, issd, columInteger, "0");

        String ishd = "ishd";
        addColumn(db, audiosTableName, ishd, columInteger, "0");

        String isMVCopyright = "isMVCopyright";
        addColumn(db, audiosTableName, isMVCopyright, columInteger, "-1");

        // IF NOT EXISTS leaves an existing loginInfo table and its data untouched. Its columns are
        // not compared, so an older loginInfo table keeps its old layout.
        try {
            db.execSQL(
                    "CREATE TABLE IF NOT EXISTS loginInfo (isFirst INTEGER, uuid INTEGER, bindingState INTEGER, downurl TEXT, host TEXT, token TEXT, loginModelText TEXT, awardnum INTEGER, userSignUrl TEXT, result INTEGER, getmsgTime INTEGER, login_url TEXT, binding_url TEXT, home_url TEXT, kefu_ewm TEXT, down_ewm TEXT, poster TEXT, openToken TEXT, openid INTEGER, flag INTEGER, updateModelText TEXT, url TEXT, chinaunicom_ring INTEGER, advertsWall_limei INTEGER, adverts_youmeng INTEGER, yyroom_off INTEGER, mall_off INTEGER, bigEvent_off INTEGER, kgestore_off INTEGER, using_vip INTEGER, off INTEGER, realNameAuthenticationOff INTEGER, hardwareSaleIncomeOff INTEGER, makeMoneyOff INTEGER, withdrawalsOff INTEGER, room_live_gift_off INTEGER, appStoreScoreOff INTEGER, uploadAppUsingLogOff INTEGER, mall_url TEXT, h5ActivityOff INTEGER, shareSMSOff INTEGER, userSignOff INTEGER, cover TEXT, userToken TEXT, email TEXT, source INTEGER, playNumber INTEGER, followNumber INTEGER, fansNumber INTEGER, messageNumber INTEGER, giftNumber INTEGER, flowerNumber INTEGER, commentNumber INTEGER, pictureNumber INTEGER, blackNumber INTEGER, activityNumber INTEGER, groupNumber INTEGER, ugcNumber INTEGER, chorusUgcNumber INTEGER, chorusResNumber INTEGER, singleUgcNumber INTEGER, forwardUgcNumber INTEGER, accountName TEXT, homePageUrl TEXT, id INTEGER, tlId INTEGER, name TEXT, image TEXT, sex INTEGER, badgeUrl TEXT, headPendantUrl TEXT, nickNameColor TEXT, haveMessageBoard INTEGER, level INTEGER, constellation INTEGER, birthday TEXT, signNum INTEGER, attest INTEGER, attestUrl TEXT, introduction TEXT);");
        } catch (Exception e) {
            Logger.log(" SQL ", " ALTER TABLE " + "LOGININFO" + "  FALSE" + " in V11Update");
        }
        // The next six columns go to the original table, each INTEGER with default 0.
        String is_user = "is_user";
        addColumn(db, audio_newTableName, is_user, columInteger, "0");

        String sound = "sound";
        addColumn(db, audio_newTableName, sound, columInteger, "0");

        String accompany = "accompany";
        addColumn(db, audio_newTableName, accompany, columInteger, "0");

        String vocal = "vocal";
        addColumn(db, audio_newTableName, vocal, columInteger, "0");

        String headphone = "headphone";
        addColumn(db, audio_newTableName, headphone, columInteger, "0");

        String tune = "tune";
        addColumn(db, audio_newTableName, tune, columInteger, "0");

        String sid = "sid";
        // "Text" is the column type for the following text columns. Their default is passed as the
        // quoted SQL literal '' because addColumn puts defaultValue into the statement exactly as
        // given.
        String mp_4_svr = "Text";
        addColumn(db, audio_newTableName, sid, mp_4_svr, "''");

        String info = "info";
        addColumn(db, audio_newTableName, info, mp_4_svr, "''");

        String sid_2 = "sid";
        addColumn(db, audio_newTableName, sid_2, mp_4_svr, "''");

        try {
            String down_id = "down_id";
            String state = "state";
            db.execSQL("addColum " + audio_newTableName +
                    " set " + down_id + "=0, " + state + "=-1");
        } catch (Exception e) {
            Logger.log(" SQL ", " addColum " + audio_newTableName + " FALSE" + " in V11Update");
            Logger.log(tag, " excepion = " + e.getMessage());
        }
        // Both scans reuse this one cursor variable. It is closed and nulled in each finally, so
        // the second query starts fresh and no cursor stays open after an exception.
        Cursor c = null;
        try {
            // LIKE 'user%' is only a prefilter, since SQLite's LIKE ignores ASCII case and accepts
            // any suffix. The regex below keeps only names that are "user" followed by digits:
            // "user12" passes, but "users" and "User12" do not.
            c = db.rawQuery("select name from sqlite_master where type=" + "'" + "table" + "'" + " and name like " + "'" + userTableLike + "'" + " order by name;", null);
            if (c != null) {
                if (c.moveToFirst()) {
                    do {
                        String tableName = c.getString(0);
                        if (tableName.matches("user\\d+")) {
                            addUserTableColumns(db, tableName);
                        }
                    } while (c.moveToNext());
                }
            }
        } catch (Exception e) {
            // An exception from the query or the cursor ends this scan for the remaining tables,
            // but the chat scan below still runs. Failures inside addUserTableColumns are caught
            // per column and do not end the scan.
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

        try {
            c = db.rawQuery("select name from sqlite_master where type=" + "'" + "table" + "'" + " and name like " + "'" + chat_newTableLike + "'" + " order by name;", null);
            if (c != null) {
                if (c.moveToFirst()) {
                    do {
                        String tableName = c.getString(0);
                        // The same digit filter applies to chat tables: "chat_new3" gets the two
                        // columns, while "chat_new_x" is skipped.
                        if (tableName.matches("chat_new\\d+")) {
                            addChatTableColumns(db, tableName);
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

    /**
     * Adds five INTEGER columns, each defaulting to 0, to one user<N> table. Each is its own ALTER
     * statement, so one failing does not stop the rest.
     */
    private void addUserTableColumns(SQLiteDatabase database, String tableName) {
        String no_disturb = "no_disturb";
        String columInteger = "INTEGER";
        String groupstatus = "groupstatus";
        String toview = "toview";
        String groupmember = "groupmember";
        String specified_users = "specified_users";
        addColumn(database, tableName, no_disturb, columInteger, "0");
        addColumn(database, tableName, groupstatus, columInteger, "0");
        addColumn(database, tableName, toview, columInteger, "0");
        addColumn(database, tableName, groupmember, columInteger, "0");
        addColumn(database, tableName, specified_users, columInteger, "0");
    }

    /**
     * Adds groupmember and specified_users, which user tables also receive, to one chat_new<N>
     * table.
     */
    private void addChatTableColumns(SQLiteDatabase database, String tableName) {
        String groupmember = "groupmember";
        String columInteger = "INTEGER";
        String specified_users = "specified_users";
        addColumn(database, tableName, groupmember, columInteger, "0");
        addColumn(database, tableName, specified_users, columInteger, "0");
    }

    /**
     * Builds and runs one ALTER TABLE statement: ("audios", "issd", "INTEGER", "0") gives "ALTER
     * TABLE audios ADD  issd INTEGER default 0;". Names and the default are joined without
     * quoting, so callers must pass valid SQL text. Failures are logged with the statement and are
     * not rethrown.
     */
    private void addColumn(SQLiteDatabase database, String tableName, String columnName, String columnType, String defaultValue) {
        String addColum = "ALTER TABLE ";
        String addColum_2 = " ADD ";
        String tag = "V11Update";
        String sql = addColum + tableName + addColum_2 + " " + columnName + " " + columnType + " default " + defaultValue + ";";
        try {
            database.execSQL(sql);
        } catch (Exception e) {
            Logger.log(" SQL ", " excute " + sql + " FALSE in V11Update");
            Logger.log(tag, " excepion = " + e.getMessage());
        }
    }
}
