/*
 * Stores notification summaries per user in a SQLite table named notification followed by the user
 * id. queryNotifications reads the rows into RequestParams maps, newest updatetime first. If the
 * query throws, for example because the table is missing, it calls createTable and returns
 * whatever was collected, usually an empty list.
 */
package com.ralnenix.karaoke.impls.chatdb;

import android.database.Cursor;

import com.ralnenix.karaoke.impls.db.DbManager;
import com.ralnenix.karaoke.impls.json.RequestParams;

import java.util.ArrayList;

public class NotificationTable extends DbManager {

	/**
	 * Returns false whenever execSQL throws, including when the table already exists, since the
	 * statement has no IF NOT EXISTS; user 42 gets table notification42.
	 */
	public static boolean createTable(int userid) {
		try {
			database.execSQL("CREATE TABLE notification" + userid + " ( id INTEGER PRIMARY KEY autoincrement , msgid INTEGER, userid INTEGER, "
					+ "nickname TEXT, headimage TEXT, updatetime TEXT, lastmsg TEXT, unread INTEGER, news TEXT, isGroup INTEGER);");
		} catch (Exception e) {
			return false;
		}
		return true;
	}
	
	public static ArrayList<RequestParams> queryNotifications(int userid) {
		ArrayList<RequestParams> list = new ArrayList<RequestParams>();
		// User id 0 counts as no user and yields an empty list without touching the database.
		if (userid == 0) {
			return list;
		}
		try {
			// updatetime is a TEXT column, so the descending order is by string comparison; id and
			// msgid are not read.
			String sql = "select userid, isGroup, nickname, headimage, updatetime, lastmsg, unread, news from notification" + userid + " order by updatetime desc"; 
			Cursor cursor = database.rawQuery(sql, null);
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					RequestParams p = new RequestParams();
					int userid2 = cursor.getInt(cursor.getColumnIndex("userid"));
					String nickname = cursor.getString(cursor.getColumnIndex("nickname"));
					String headimage = cursor.getString(cursor.getColumnIndex("headimage"));
					String updatetime = cursor.getString(cursor.getColumnIndex("updatetime"));
					String lastmsg = cursor.getString(cursor.getColumnIndex("lastmsg"));
					int unread = cursor.getInt(cursor.getColumnIndex("unread"));
					String news = cursor.getString(cursor.getColumnIndex("news"));
					int isGroup = cursor.getInt(cursor.getColumnIndex("isGroup"));
					p.put("userid", userid2);
					p.put("nickname", nickname);
					p.put("headimage", headimage);
					p.put("updatetime", updatetime);
					p.put("lastmsg", lastmsg);
					p.put("unread", unread);
					p.put("news", news);
					p.put("isGroup", isGroup);
					list.add(p);
				}
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
			NotificationTable.createTable(userid);
		}
		return list;
	}

	protected NotificationTable() {
		super(null);
	}
}
