/*
 * Schema step for version 13: adds seven columns to the audios table. The five INTEGER columns
 * default to -1 and the two Text columns default to the SQL literal '', and existing rows take
 * these defaults.
 */
package com.ralnenix.karaoke.impls.db;

import android.database.sqlite.SQLiteDatabase;

import com.ralnenix.log.Logger;

public class DatabaseUpgradeV13 implements KaraokeDbHelper.Migration {
    /**
     * Each column is added by its own ALTER TABLE, so if one already exists only that statement
     * fails and is logged. The remaining columns are still added.
     */
    @Override
    public void migrate(SQLiteDatabase db) {
        //audios
        String audiosTableName = "audios";

        String isMVPlayCopyright = "isMVPlayCopyright";
        String columInteger = "INTEGER";
        String isAudioOriginalCopyright = "isAudioOriginalCopyright";
        String isAudioAccompanyCopyright = "isAudioAccompanyCopyright";
        String isAudioOriginalPlayCopyright = "isAudioOriginalPlayCopyright";
        String originalDownloadType = "originalDownloadType";
        String mp_4_svr = "Text";
        String error_song_copyright = "error_song_copyright";
        String error_song_mv_copyright = "error_song_mv_copyright";
        addColumn(db, audiosTableName, isMVPlayCopyright, columInteger, "-1");
        addColumn(db, audiosTableName, isAudioOriginalCopyright, columInteger, "-1");
        addColumn(db, audiosTableName, isAudioAccompanyCopyright, columInteger, "-1");
        addColumn(db, audiosTableName, isAudioOriginalPlayCopyright, columInteger, "-1");
        addColumn(db, audiosTableName, originalDownloadType, columInteger, "-1");
        addColumn(db, audiosTableName, error_song_copyright, mp_4_svr, "''");
        addColumn(db, audiosTableName, error_song_mv_copyright, mp_4_svr, "''");
    }

    /**
     * Builds the same statement shape as version 11 with this class's own copy, logging under the
     * V13 tag: ("audios", "originalDownloadType", "INTEGER", "-1") gives "ALTER TABLE audios ADD
     * originalDownloadType INTEGER default -1;".
     */
    private void addColumn(SQLiteDatabase database, String tableName, String columnName, String columnType, String defaultValue) {
        String addColum = "ALTER TABLE ";
        String addColum_2 = " ADD ";
        String tag = "V13Update";
        String sql = addColum + tableName + addColum_2 + " " + columnName + " " + columnType + " default " + defaultValue + ";";
        try {
            database.execSQL(sql);
        } catch (Exception e) {
            Logger.log(" SQL ", " excute " + sql + " FALSE in V13Update");
            Logger.log(tag, " excepion = " + e.getMessage());
        }
    }
}
