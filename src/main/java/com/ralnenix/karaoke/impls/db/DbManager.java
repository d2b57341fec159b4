package com.ralnenix.karaoke.impls.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralnenix.karaoke.config.StoragePaths;

/**
 * Base of the data access classes: holds the one shared handle on the app database. The first
 * subclass built with a context opens it; the static helpers read {@link #database} and return
 * quietly while it is null.
 */
public class DbManager {
    public static final String originalTable = "original";
    public static final String originalUserTable = "original_user";

    protected static SQLiteDatabase database;

    public DbManager(Context context) {
        if (context != null) {
            open(context);
        }
    }

    /**
     * Opens the database file under the storage root, or the app's own database folder while no
     * root is set.
     */
    public static synchronized void open(Context context) {
        if (database != null && database.isOpen()) {
            return;
        }
        String path = StoragePaths.getDatabasePath();
        if (path == null) {
            path = context.getDatabasePath("tlcydb.db").getPath();
        }
        database = new KaraokeDbHelper(context.getApplicationContext(), path).getWritableDatabase();
    }

    public static boolean tableExists(String tableName) {
        if (database == null) {
            return false;
        }
        Cursor cursor = database.rawQuery("select name from sqlite_master where type='table' and name=?",
                new String[]{tableName});
        try {
            return cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
    }
}
