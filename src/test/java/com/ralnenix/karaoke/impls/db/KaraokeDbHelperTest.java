package com.ralnenix.karaoke.impls.db;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KaraokeDbHelperTest {

    /** A database from before version 11 gets the later columns, and its rows keep their values. */
    @Test
    public void oldDatabaseIsUpgradedInPlace() {
        Context context = RuntimeEnvironment.getApplication();
        File file = context.getDatabasePath("old.db");
        // The folder is created first, since SQLite cannot create a database file in a folder that
        // does not exist.
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("CREATE TABLE audios (id INTEGER PRIMARY KEY AUTOINCREMENT, musicid INTEGER, name TEXT)");
        old.execSQL("INSERT INTO audios (musicid, name) VALUES (?, ?)", new Object[]{5, "song"});
        // Version 10 is older than the helper's, so opening it takes the upgrade path instead of
        // the create path.
        old.setVersion(10);
        old.close();

        // getWritableDatabase is the call that makes SQLiteOpenHelper compare versions and run the
        // upgrade.
        SQLiteDatabase db = new KaraokeDbHelper(context, file.getPath()).getWritableDatabase();
        Cursor cursor = db.rawQuery("select name, isMVCopyright, isMVPlayCopyright from audios where musicid=?", new String[]{"5"});
        cursor.moveToFirst();

        assertEquals("song", cursor.getString(0));
        // The row existed before the upgrade, so -1 is the value the added columns give to old
        // rows.
        assertEquals(-1, cursor.getInt(1));
        assertEquals(-1, cursor.getInt(2));
        assertEquals(KaraokeDbHelper.VERSION, db.getVersion());
        cursor.close();
        db.close();
    }
}
