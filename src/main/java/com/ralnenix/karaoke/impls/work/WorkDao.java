/*
 * Maps saved works between SQLite rows and WorkModel objects, choosing the user table or the other
 * table by the work's user flag. queryWorks reads every row of one table, sorted by addtime
 * descending, and turns the numeric state and v_type columns into a download status and a type
 * name. insertWork applies the reverse name-to-number mapping, then copies the new rowid into
 * work.id, which the update and delete methods use as their key. Every method reads the static
 * database handle and table names inherited from DbManager, and returns early with nothing, an
 * empty list or false while database is null.
 */
package com.ralnenix.karaoke.impls.work;

import android.database.Cursor;

import com.ralnenix.karaoke.impls.db.DbManager;
import com.ralnenix.karaoke.impls.model.WorkModel;
import com.ralnenix.karaoke.impls.prefs.FileUtils;
import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;
import com.ralnenix.log.Logger;

import java.util.ArrayList;

public class WorkDao extends DbManager {
	protected WorkDao() {
		super(null);
	}

	/**
	 * Builds one WorkModel per row. A query or cursor exception is only logged, so the caller gets
	 * whatever rows were read before it, possibly an empty list, but never null.
	 */
	static ArrayList<WorkModel> queryWorks(boolean isUser) {
		Cursor cursor;
		WorkModel work;
		ArrayList<WorkModel> mWorkList = new ArrayList<WorkModel>();
		if (database == null) {
			return mWorkList;
		}
		String sql = "select id, originid, name, path, addtime, songname, start_time, total_time, v_type, state, artist, up_type, down_id, up_resourcesid, artist_id, artist_type, songs_cover_url, sound, accompany, vocal, headphone, tune, is_user, sid, info from "
				+ ((isUser) ? originalUserTable : originalTable) + " order by addtime desc";
		try {
			cursor = database.rawQuery(sql, null);
			Logger.e("devuser", "db.rawQuery");
			if (cursor != null && cursor.getCount() >= 1) { // 如果有数据
				while (cursor.moveToNext()) {
					work = new WorkModel();
					work.id = cursor.getString(cursor.getColumnIndex("id"));
					work.originId = cursor.getString(cursor.getColumnIndex("originid"));
					work.startTime = cursor.getInt(cursor.getColumnIndex("start_time"));
					work.totalTime = cursor.getInt(cursor.getColumnIndex("total_time"));
					// Codes 0 to 5 and -1 map to statuses; any other value leaves the status as a
					// new WorkModel has it.
					int state = cursor.getInt(cursor.getColumnIndex("state"));
					if (state == 0) {
						work.setStatus(IMvLibSongModel.DownloadStatus.download_status_none);
					} else if (state == 1) {
						work.setStatus(IMvLibSongModel.DownloadStatus.download_status_stop);
					} else if (state == 2) {
						work.setStatus(IMvLibSongModel.DownloadStatus.download_status_download);
					} else if (state == 3) {
						work.setStatus(IMvLibSongModel.DownloadStatus.download_status_wait);
					} else if (state == 4) {
						work.setStatus(IMvLibSongModel.DownloadStatus.download_status_connect);
					} else if (state == 5) {
						work.setStatus(IMvLibSongModel.DownloadStatus.download_status_error);
					} else if (state == -1) {
						work.setStatus(IMvLibSongModel.DownloadStatus.download_status_done);
					}
					work.totalTime = cursor.getInt(cursor.getColumnIndex("total_time"));
					work.name = cursor.getString(cursor.getColumnIndex("name"));
					work.setUser(cursor.getInt(cursor.getColumnIndex("is_user")) == 1);
					// The number is kept as the video type, and codes 0 to 6 also get the name
					// that insertWork maps back, e.g. 3 becomes customAudio; other codes leave
					// vTypeName as a new WorkModel has it.
					int type = cursor.getInt(cursor.getColumnIndex("v_type"));
					work.setVideoType(type);
					if (type == 0) {
						work.vTypeName = "video";
					} else if (type == 1) {
						work.vTypeName = "audio";
					} else if (type == 2) {
						work.vTypeName = "cameravideo";
					} else if (type == 3) {
						work.vTypeName = "customAudio";
					} else if (type == 4) {
						work.vTypeName = "customVideo";
					} else if (type == 5) {
						work.vTypeName = "customAudioCard";
					} else if (type == 6) {
						work.vTypeName = "customVideoCard";
					}
					work.coverUrl = cursor.getString(cursor.getColumnIndex("songs_cover_url"));
					work.upType = cursor.getInt(cursor.getColumnIndex("up_type"));
					work.upResourcesId = cursor.getString(cursor.getColumnIndex("up_resourcesid"));
					work.addTime = cursor.getString(cursor.getColumnIndex("addtime"));
					work.path = cursor.getString(cursor.getColumnIndex("path"));
					work.artist = cursor.getString(cursor.getColumnIndex("artist"));
					work.artistId = cursor.getInt(cursor.getColumnIndex("artist_id"));
					work.sound = cursor.getInt(cursor.getColumnIndex("sound"));
					work.accompany = cursor.getInt(cursor.getColumnIndex("accompany"));
					work.vocal = cursor.getInt(cursor.getColumnIndex("vocal"));
					work.headphone = cursor.getInt(cursor.getColumnIndex("headphone"));
					work.tune = cursor.getInt(cursor.getColumnIndex("tune"));
					work.setDownId(cursor.getInt(cursor.getColumnIndex("down_id")));
					work.setUser(isUser);
					work.sid = cursor.getString(cursor.getColumnIndex("sid"));
					work.info = cursor.getString(cursor.getColumnIndex("info"));
					mWorkList.add(work);
					Logger.e("devuser", "list.size === " + mWorkList.size());
				}
			}
			cursor.close();
		} catch (Exception e) {
			Logger.e("devuser", "e === " + e.toString());
		}
		return mWorkList;
	}

	/**
	 * Stores a new row built from the model. On success work.id is replaced with the new rowid as
	 * a string; if anything throws inside the transaction, the method returns and work.id is left
	 * as it was.
	 */
	public static void insertWork(WorkModel work) {
		Logger.e("devuser", "addWork start");
		if (database == null) {
			return;
		}
		String sql = "insert into "
				+ (work.isUser() ? originalUserTable : originalTable)
				+ " (originid, name, path, addtime, songname, start_time, total_time,v_type,state,artist,up_type,down_id,up_resourcesid,artist_id,artist_type,songs_cover_url,sound,accompany,vocal,headphone,tune,is_user,sid,info) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		database.beginTransaction();
		try {
			// A name not in this chain keeps type 0, so it is stored and read back as video; the
			// model's video type is then overwritten with the number actually stored.
			int type = 0;
			if (work.vTypeName.equals("video")) {
				type = 0;
			} else if (work.vTypeName.equals("audio")) {
				type = 1;
			} else if (work.vTypeName.equals("cameravideo")) {
				type = 2;
			} else if (work.vTypeName.equals("customAudio")) {
				type = 3;
			} else if (work.vTypeName.equals("customVideo")) {
				type = 4;
			} else if (work.vTypeName.equals("customAudioCard")) {
				type = 5;
			} else if (work.vTypeName.equals("customVideoCard")) {
				type = 6;
			}
			work.setVideoType(type);
			// The bound values must follow the column list order: name fills both name and
			// songname, artist_type always gets an empty string, and is_user is 1 or 0 from
			// isUser().
			database.execSQL(sql, new String[]{String.valueOf(work.originId), work.name, work.path, work.addTime, work.name, String.valueOf(work.startTime), String.valueOf(work.totalTime), String.valueOf(type), String.valueOf(work.getStatus().getValue()), work.artist, String.valueOf(work.upType), String.valueOf(work.getDownId()), work.upResourcesId, String.valueOf(work.artistId), "", work.coverUrl, String.valueOf(work.sound), String.valueOf(work.accompany), String.valueOf(work.vocal), String.valueOf(work.headphone), String.valueOf(work.tune), String.valueOf(work.isUser() ? 1 : 0), work.sid, work.info + ""});
			database.setTransactionSuccessful();
		} catch (Exception e) {
			Logger.e("devuser", "addwork execption");
			e.printStackTrace();
			return;
		} finally {
			database.endTransaction();
		}
		// last_insert_rowid() gives the rowid of the latest insert on this connection, and it is
		// read right after the commit, before any other insert here can change it.
		Cursor cursor = database.rawQuery(
				"select last_insert_rowid()", null);
		cursor.moveToFirst();
		String count = String.valueOf(cursor.getInt(0));
		work.id = count;
		cursor.close();
	}

	/**
	 * Rewrites songs_cover_url of the row whose id equals work.id, so the work must already have
	 * an id from insertWork or queryWorks.
	 */
	public static void updateCoverUrl(WorkModel work) {
		if (database == null) {
			return;
		}
		String sql = "update " + (work.isUser() ? originalUserTable : originalTable) + " set songs_cover_url=? where id=?";
		database.beginTransaction();
		try {

			database.execSQL(sql, new String[]{String.valueOf(work.coverUrl), work.id});
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			database.setTransactionSuccessful();
			database.endTransaction();
		}
	}

	/**
	 * Keeps the row but sets its state to -1, which queryWorks reads back as download_status_done.
	 */
	public static void markAsDeleted(WorkModel work) {
		if (database == null) {
			return;
		}
		String sql = "update " + (work.isUser() ? originalUserTable : originalTable) + " set state=-1 where id=?";
		database.beginTransaction();
		try {
			database.execSQL(sql, new String[]{work.id});
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			database.setTransactionSuccessful();
			database.endTransaction();
		}
	}

	/**
	 * Saves work.name into the row matching work.id; if no row has that id, nothing changes.
	 */
	public static void updateName(WorkModel work) {
		if (database == null) {
			return;
		}
		String sql = "update " + ((work.isUser()) ? originalUserTable : originalTable) + " set name =? where id=?";
		database.beginTransaction();
		try {
			database.execSQL(sql, new String[]{work.name, work.id});
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			database.setTransactionSuccessful();
			database.endTransaction();
		}
	}

	/**
	 * Deletes the media file at work.path, then its .tmp sibling, then the row. The result is
	 * false only when one of these steps threw, and it is still true when no row matched.
	 */
	public static boolean deleteWork(WorkModel work) {
		if (database == null) {
			return false;
		}
		boolean isSuccess = true;
		try {
			database.beginTransaction();
			FileUtils.deleteFile(work.path);
			FileUtils.deleteFile(work.path + ".tmp");
			String sql = "delete from "
					+ (work.isUser() ? originalUserTable : originalTable)
					+ " where id=?";
			database.execSQL(
					sql,
					new String[]{work.id});
		} catch (Exception e) {
			e.printStackTrace();
			isSuccess = false;
		}

		database.setTransactionSuccessful();
		database.endTransaction();
		return isSuccess;
	}
}
