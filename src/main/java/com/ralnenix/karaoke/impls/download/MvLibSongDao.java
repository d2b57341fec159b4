/*
 * Keeps the "audios" table of downloaded songs in step with the files on disk, mapping each row to
 * a MvLibSongModel and back. Song files live in the music directory as "<id>_<slot>.<extension>",
 * where the slot is the index into the model's url array. insert adds a row with its file paths
 * left out, updatePaths later probes the files and stores the paths it finds, and delete2 removes
 * the files and then the row. Every method that touches the database returns silently when the
 * inherited database field is null, and most wrap their write in a transaction.
 */
package com.ralnenix.karaoke.impls.download;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.ralnenix.karaoke.config.StoragePaths;
import com.ralnenix.karaoke.impls.db.DbManager;
import com.ralnenix.karaoke.impls.model.MvLibSongModel;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;
import com.ralnenix.karaoke.util.FileUtil;

import java.io.File;
import java.util.ArrayList;

public class MvLibSongDao extends DbManager {

	public MvLibSongDao(Context context) {
		super(context);
	}

	/**
	 * Builds one model per row, newest id first. The list is empty when there is no database or no
	 * rows. Because any exception is swallowed, a failure partway through returns only the rows
	 * read before it.
	 */
	public ArrayList<IMvLibSongModel> queryAll() {
		ArrayList<IMvLibSongModel> models = new ArrayList<IMvLibSongModel>();
		if (database == null) {
			return models;
		}
		// Reopens a closed handle read-write at the configured path and stores it in the shared
		// field, so later calls use the new handle.
		if (!database.isOpen()) {
			database = SQLiteDatabase.openDatabase(
					StoragePaths.getDatabasePath(), null,
					SQLiteDatabase.OPEN_READWRITE);
		}
		Cursor cr = null;
		try {
			cr = database.rawQuery("select score_url,musicid,down_type,name,resourcesid,path,lrcpath,artist,state,originpath,musicpath,mvsize,pinyin,islisten,up_type,v_type,state_time,artist_id,artist_type,ismv,ismusic,files_id ,primeId,singer_image,issd,ishd,isMVCopyright,isMVPlayCopyright,isAudioOriginalCopyright,isAudioAccompanyCopyright,isAudioOriginalPlayCopyright,originalDownloadType,error_song_copyright,error_song_mv_copyright from audios  order by id desc", null);
			if (cr.getCount() >= 1) {
				while (cr.moveToNext()) {
					MvLibSongModel songModel = new MvLibSongModel();
					songModel.fromId = cr.getInt(cr.getColumnIndex("primeId"));
					songModel.id = cr.getInt(cr.getColumnIndex("musicid"));
					songModel.name = cr.getString(cr.getColumnIndex("name"));
					songModel.mvPath = cr.getString(cr.getColumnIndex("path"));
					songModel.trcPath = cr.getString(cr
							.getColumnIndex("lrcpath"));
					songModel.scorePath = cr.getString(cr
							.getColumnIndex("score_url"));
					songModel.singer = cr.getString(cr.getColumnIndex("artist"));
					songModel.downloadState = cr.getInt(cr
							.getColumnIndex("state"));
					songModel.downloadType = cr.getInt(cr
							.getColumnIndex("down_type"));
					// The original state starts as a copy of the stored state at load time.
					songModel.originalDownloadState = songModel.downloadState;
					songModel.originalDownloadType = songModel.downloadType;
					songModel.originPath = cr.getString(cr
							.getColumnIndex("originpath"));
					songModel.accompanyPath = cr.getString(cr
							.getColumnIndex("musicpath"));
					songModel.mvSize = cr.getInt(cr.getColumnIndex("mvsize"));
					songModel.startRecord = cr.getFloat(cr
							.getColumnIndex("state_time"));
					songModel.upType = cr.getInt(cr.getColumnIndex("up_type"));
					songModel.filterKey = cr.getString(cr
							.getColumnIndex("pinyin"));
					songModel.resourcesid = cr.getInt(cr
							.getColumnIndex("resourcesid"));
					songModel.singerId = cr.getInt(cr
							.getColumnIndex("artist_id"));
					songModel.ismv = cr.getInt(cr.getColumnIndex("ismv"));
					songModel.ismusic = cr.getInt(cr.getColumnIndex("ismusic"));
					songModel.issd = cr.getInt(cr.getColumnIndex("issd"));
					songModel.ishd = cr.getInt(cr.getColumnIndex("ishd"));
					songModel.singerImage = cr.getString(cr
							.getColumnIndex("singer_image"));
					songModel.isMVCopyright = cr.getInt(cr
							.getColumnIndex("isMVCopyright"));
					songModel.isMVPlayCopyright = cr.getInt(cr
							.getColumnIndex("isMVPlayCopyright"));
					songModel.isAudioOriginalCopyright = cr.getInt(cr
							.getColumnIndex("isAudioOriginalCopyright"));
					songModel.isAudioAccompanyCopyright = cr.getInt(cr
							.getColumnIndex("isAudioAccompanyCopyright"));
					songModel.isAudioOriginalPlayCopyright = cr.getInt(cr
							.getColumnIndex("isAudioOriginalPlayCopyright"));
					songModel.originalDownloadType = cr.getInt(cr
							.getColumnIndex("originalDownloadType"));
					songModel.error_song_copyright = cr.getString(cr
							.getColumnIndex("error_song_copyright"));
					songModel.error_song_mv_copyright = cr.getString(cr
							.getColumnIndex("error_song_mv_copyright"));
					models.add(songModel);
				}
			}
		} catch (Exception e) {
		} finally {
			if (cr != null) {
				try {
					cr.close();
				} catch (Exception e) {
				}
			}
		}
		return models;
	}

	/**
	 * The cast means any other implementation of the interface throws ClassCastException before
	 * the database is checked. path is stored as "" and the lyrics, original, accompaniment and
	 * score paths are not in the column list; updatePaths fills them later.
	 */
	public void insert(IMvLibSongModel songModel) {
		MvLibSongModel model = (MvLibSongModel) songModel;

		if (database == null) {
			return;
		}
		try {
			database.beginTransaction();
			String singerUrl = model.singerImage;
			// For upType 1 or 3 the stored singer_image comes from userImage rather than
			// singerImage.
			if (model.upType == 1 || model.upType == 3) {
				singerUrl = model.userImage;
			}
			String upType = String.valueOf(model.upType) == null ? "0" : String
					.valueOf(model.upType);

			// A model flagged as neither music nor MV is stored as an MV, and this flag change is
			// also written back to the caller's object.
			if (model.ismusic == 0 && model.ismv == 0) {
				model.ismv = 1;
			}
			database.execSQL("insert into audios (musicid,name,path,artist,mvsize,state,pinyin,up_type,state_time,resourcesid,artist_id,ismv,ismusic,down_type,primeId,singer_image,issd,ishd,isMVCopyright,isMVPlayCopyright,isAudioOriginalCopyright,isAudioAccompanyCopyright,isAudioOriginalPlayCopyright,originalDownloadType,error_song_copyright,error_song_mv_copyright) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", new String[] {
					String.valueOf(model.id), model.name, "", model.singer,
					String.valueOf(model.mvSize),
					String.valueOf(model.downloadState), model.filterKey,
					upType, model.startRecord + "",
					String.valueOf(model.resourcesid),
					String.valueOf(model.singerId), String.valueOf(model.ismv),
					String.valueOf(model.ismusic),
					String.valueOf(model.downloadType),
					String.valueOf(model.fromId), singerUrl,
					String.valueOf(model.issd), String.valueOf(model.ishd),
					String.valueOf(model.isMVCopyright),
					String.valueOf(model.isMVPlayCopyright),
					String.valueOf(model.isAudioOriginalCopyright),
					String.valueOf(model.isAudioAccompanyCopyright),
					String.valueOf(model.isAudioOriginalPlayCopyright),
					String.valueOf(model.originalDownloadType),
					model.error_song_copyright,
					model.error_song_mv_copyright });
			database.setTransactionSuccessful();
		} catch (SQLException e) {
			// Only SQLException is caught here; any other runtime exception still ends the
			// transaction in finally, which rolls it back, and then propagates.
			e.printStackTrace();
		} finally {
			database.endTransaction();
		}
	}

	/**
	 * Deletes every entry in the directory whose name starts with the id and "_". Returns when the
	 * directory cannot be listed.
	 */
	public void deleteFilesById(String path, int musicid) {
		File file = new File(path);
		File[] array = file.listFiles();
		if (array == null) {
			return;
		}
		for (int i = 0; i < array.length; i++) {
			// The trailing "_" makes the prefix exact: for id 12, "12_0.mp4" matches but
			// "123_0.mp4" does not. The result of delete is ignored.
			if (array[i].getName().startsWith(musicid + "_")) {
				array[i].delete();
			}
		}
	}

	/**
	 * Writes state and down_type to every row with this musicid, using the same statement as
	 * updateDownloadState.
	 */
	public void updateStateById(MvLibSongModel model) {
		if (database == null) {
			return;
		}
		try {
			database.beginTransaction();
			database.execSQL("update audios set state=? , down_type=?  where musicid=?", new String[] {
					String.valueOf(model.downloadState),
					String.valueOf(model.downloadType),
					String.valueOf(model.id) });
			database.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			database.endTransaction();
		}
	}

	public void updatePaths(IMvLibSongModel model) {
		MvLibSongModel songModel = (MvLibSongModel) model;
		if (database == null) {
			return;
		}
		database.beginTransaction();
		try {
			// url slots: 0 original, 1 accompaniment, 2 lyrics, 3 MV, 4 score
			File file = null;
			String filePath = null;
			// If the MV file exists its path replaces mvPath. If it is missing, the old mvPath is
			// kept rather than cleared. For id 42 the probed name is "<musicDir>42_3.<extension of
			// url[3]>".
			if (!TextUtils.isEmpty(songModel.url[3])) {
				filePath = StoragePaths.getMusicDir()
						+ songModel.id
						+ "_3."
						+ FileUtil
								.getFileExtension(songModel.url[3]);
				file = new File(filePath);
				if (file.exists()) {
					songModel.mvPath = filePath;
				}
			}
			// The original and accompaniment paths are only rebuilt when their url is set. Once
			// rebuilt, they become "" when no such file exists.
			if (!TextUtils.isEmpty(songModel.url[0])) {
				songModel.originPath = StoragePaths.getMusicDir()
						+ songModel.id
						+ "_0."
						+ FileUtil.getFileExtension(songModel.url[0]);
				file = new File(songModel.originPath);
				if (!file.exists()) {
					songModel.originPath = "";
				}
			}
			if (!TextUtils.isEmpty(songModel.url[1])) {
				songModel.accompanyPath = StoragePaths.getMusicDir()
						+ songModel.id
						+ "_1."
						+ FileUtil.getFileExtension(songModel.url[1]);
				file = new File(songModel.accompanyPath);
				if (!file.exists()) {
					songModel.accompanyPath = "";
				}
			}
			// The lyrics and score paths are rebuilt whether or not their url is set, then cleared
			// to "" when the file is absent.
			songModel.trcPath = StoragePaths.getMusicDir()
					+ songModel.id
					+ "_2."
					+ FileUtil
							.getFileExtension(songModel.url[2]);
			if (!FileUtil.exists(songModel.trcPath)) {
				songModel.trcPath = "";
			}
			songModel.scorePath = StoragePaths.getMusicDir()
					+ songModel.id
					+ "_4."
					+ FileUtil
							.getFileExtension(songModel.url[4]);
			if (!FileUtil.exists(songModel.scorePath)) {
				songModel.scorePath = "";
			}
			// The row is matched on both musicid and name, so a model whose name differs from the
			// stored one updates nothing.
			database.execSQL("update audios set path=?, lrcpath=?,originpath=?,musicpath=?, score_url=?, state=?, down_type=?,isMVCopyright=?,isMVPlayCopyright=?,isAudioOriginalCopyright=?,isAudioAccompanyCopyright=?,isAudioOriginalPlayCopyright=?,originalDownloadType=?,error_song_copyright=?,error_song_mv_copyright=? where musicid=? and name=?", new String[] { songModel.mvPath,
					songModel.trcPath, songModel.originPath,
					songModel.accompanyPath, songModel.scorePath,
					String.valueOf(songModel.downloadState),
					String.valueOf(songModel.downloadType),
					String.valueOf(songModel.isMVCopyright),
					String.valueOf(songModel.isMVPlayCopyright),
					String.valueOf(songModel.isAudioOriginalCopyright),
					String.valueOf(songModel.isAudioAccompanyCopyright),
					String.valueOf(songModel.isAudioOriginalPlayCopyright),
					String.valueOf(songModel.originalDownloadType),
					songModel.error_song_copyright,
					songModel.error_song_mv_copyright,
					String.valueOf(songModel.id), songModel.name });
			database.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			database.endTransaction();
		}
	}
	
	/**
	 * Sets state to type for all listed songs in one statement. For ids 5 and 9 with type 3 it
	 * runs "update audios set state = 3  where musicid in ( 5, 9 )". The ids are joined into the
	 * SQL text instead of being bound as parameters.
	 */
	public void updateStateBatch(ArrayList<IMvLibSongModel> allModels, int type) {
		if (database == null)
			return;
		try {
			if (!database.isOpen()) {
				database = SQLiteDatabase.openDatabase(
						StoragePaths.getDatabasePath(), null,
						SQLiteDatabase.OPEN_READWRITE);
			}
			database.beginTransaction();
			String ids = "";
			for (int i = 0; i < allModels.size(); i++) {
				MvLibSongModel model = (MvLibSongModel) allModels.get(i);
				ids += model.id;
				if (i != allModels.size() - 1) {
					ids += ", ";
				}
			}

			String sql = "update audios set state = " + type
					+ "  where musicid in ( " + ids + " )";
			database.execSQL(sql, new Object[0]);
			database.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// endTransaction is guarded on its own because an exception thrown before
			// beginTransaction, for example while reopening, leaves no transaction to end.
			try {
				database.endTransaction();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * External songs (isExternal == 1) are left untouched: neither their files nor their row are
	 * removed. Files are deleted before the row, and a failed row delete does not bring them back.
	 */
	public void delete2(IMvLibSongModel model) {
		MvLibSongModel songModel = (MvLibSongModel) model;
		if (songModel.isExternal == 1)
			return;
		if (database == null) {
			return;
		}
		// The transaction covers only the SQL delete; the file deletions that follow happen
		// outside it.
		database.beginTransaction();
		File file = null;
		if (songModel != null) {
			if (songModel.mvPath != null) {
				file = new File(songModel.mvPath);
				if (file.exists()) {
					file.delete();
				}
			}
		}
		if (songModel != null) {
			if (songModel.originPath != null) {
				file = new File(songModel.originPath);
				if (file.exists()) {
					file.delete();
				}
			}
		}
		if (songModel != null) {
			if (songModel.accompanyPath != null) {
				file = new File(songModel.accompanyPath);
				if (file.exists()) {
					file.delete();
				}
			}
		}
		if (songModel != null) {
			if (songModel.trcPath != null) {
				file = new File(songModel.trcPath);
				if (file.exists()) {
					file.delete();
				}
			}
		}
		if (songModel != null) {
			if (songModel.scorePath != null) {
				file = new File(songModel.scorePath);
				if (file.exists()) {
					file.delete();
				}
			}
		}
		
		// Also removes other files in the music directory whose names start with the id, beyond the
		// five known paths.
		deleteFilesById(StoragePaths.getMusicDir(), songModel.id);
		try {
			// A failure here is swallowed and setTransactionSuccessful is skipped, so
			// endTransaction rolls the delete back while the files stay deleted.
			database.execSQL("delete from audios where musicid= ? ", new String[] { songModel.id + "" });
			database.setTransactionSuccessful();
		} catch (Exception e) {
		}
		database.endTransaction();
	}

	/**
	 * Stores whether the song's MV may be sung, as its shelf state now says.
	 */
	public void updateSong(IMvLibSongModel model) {
		if (database == null) {
			return;
		}
		try {
			// This runs without a transaction, so it commits on its own.
			database.execSQL("update audios set isMVCopyright=? where musicid=?", new String[] {
					String.valueOf(model.isMVCopyright()),
					String.valueOf(model.getId()) });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs the same update as updateStateById but accepts the interface type; the cast fails for
	 * other implementations.
	 */
	public void updateDownloadState(IMvLibSongModel model) {
		MvLibSongModel songModel = (MvLibSongModel) model;

		if (database == null) {
			return;
		}
		try {
			database.beginTransaction();
			database.execSQL("update audios set state=? , down_type=?  where musicid=?", new String[] {
					String.valueOf(songModel.downloadState),
					String.valueOf(songModel.downloadType),
					String.valueOf(songModel.id) });
			database.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			database.endTransaction();
		}
	}

}
