/*
 * SQLiteOpenHelper subclass at schema version 13. onCreate builds the audio, both works, extras
 * and login tables. onUpgrade reruns that creation, then applies the ordered Migration steps for
 * versions 11 to 13 and reports progress to ChatDbUpdater.
 */
package com.ralnenix.karaoke.impls.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralnenix.karaoke.phone.util.ChatDbUpdater;

/**
 * Opens the app database file and keeps its schema current. A new file gets the current tables;
 * an older one runs each schema step above its version. The chat, letter and notification tables
 * are per user and are created when a user logs in (ChatDatabase.initTables).
 */
public class KaraokeDbHelper extends SQLiteOpenHelper {
    /**
     * Raising this needs a matching Migration in the steps array, which is indexed from version
     * 11.
     */
    public static final int VERSION = 13;

    /** One schema step. */
    public interface Migration {
        /**
         * Changes db in place during an upgrade; a step runs once in each upgrade that passes its
         * version.
         */
        void migrate(SQLiteDatabase db);
    }

    public KaraokeDbHelper(Context context, String path) {
        // path goes in as the database name, and VERSION decides whether onCreate or onUpgrade
        // runs.
        super(context, path, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS audios (id INTEGER PRIMARY KEY AUTOINCREMENT, musicid INTEGER, name TEXT,"
                + " path TEXT, lrcpath TEXT, originpath TEXT, musicpath TEXT, score_url TEXT, artist TEXT, mvsize INTEGER,"
                + " state INTEGER, pinyin TEXT, islisten INTEGER, up_type INTEGER, v_type INTEGER, state_time TEXT,"
                + " resourcesid TEXT, artist_id INTEGER, artist_type INTEGER, ismv INTEGER, ismusic INTEGER, files_id TEXT,"
                + " down_type INTEGER, primeId INTEGER, singer_image TEXT, issd INTEGER DEFAULT 0, ishd INTEGER DEFAULT 0,"
                + " isMVCopyright INTEGER DEFAULT -1, isMVPlayCopyright INTEGER DEFAULT -1,"
                + " isAudioOriginalCopyright INTEGER DEFAULT -1, isAudioAccompanyCopyright INTEGER DEFAULT -1,"
                + " isAudioOriginalPlayCopyright INTEGER DEFAULT -1, originalDownloadType INTEGER DEFAULT -1,"
                + " error_song_copyright TEXT DEFAULT '', error_song_mv_copyright TEXT DEFAULT '')");
        // Both works tables share the one layout from worksTable.
        db.execSQL(worksTable(DbManager.originalTable));
        db.execSQL(worksTable(DbManager.originalUserTable));
        db.execSQL("CREATE TABLE IF NOT EXISTS extrasth (id INTEGER PRIMARY KEY AUTOINCREMENT, userid INTEGER, type INTEGER,"
                + " json TEXT, addtime TEXT)");
        // loginInfo has one layout in every version; the version 11 step creates the same table.
        new DatabaseUpgradeV11().migrate(db);
    }

    private static String worksTable(String name) {
        return "CREATE TABLE IF NOT EXISTS " + name + " (id INTEGER PRIMARY KEY AUTOINCREMENT, originid INTEGER, name TEXT,"
                + " path TEXT, addtime TEXT, songname TEXT, start_time INTEGER, total_time INTEGER, v_type INTEGER,"
                + " state INTEGER, artist TEXT, up_type INTEGER, down_id INTEGER, up_resourcesid TEXT, artist_id INTEGER,"
                + " artist_type TEXT, songs_cover_url TEXT, sound INTEGER, accompany INTEGER, vocal INTEGER,"
                + " headphone INTEGER, tune INTEGER, is_user INTEGER, sid TEXT, info TEXT)";
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every create statement uses IF NOT EXISTS, so this adds only the tables an old file
        // lacks, before the steps run.
        onCreate(db);
        Migration[] steps = {new DatabaseUpgradeV11(), new DatabaseUpgradeV12(), new DatabaseUpgradeV13()};
        // Steps exist only from version 11: an old version of 9 runs steps 11, 12 and 13, while an
        // old version of 12 runs only step 13.
        int first = Math.max(oldVersion + 1, 11);
        for (int version = first; version <= newVersion; version++) {
            // Progress is reported as the step's name, its position and the total, for example
            // "V12", 2, 3 when upgrading from version 9.
            ChatDbUpdater.onStep("V" + version, version - first + 1, newVersion - first + 1);
            steps[version - 11].migrate(db);
        }
        // Signalled once, after the last step.
        ChatDbUpdater.onDone();
    }
}
