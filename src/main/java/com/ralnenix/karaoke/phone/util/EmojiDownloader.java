/*
 * Manages sticker packs. Each pack is a zip under EmojiStorage.getRootDir() with the localized
 * name "<id>.zip"; it is extracted into a "<id>/" folder and recorded in the extrasth table as a
 * type 0 row holding the pack's JSON. downloadEmojiPack asks the server for a pack URL and calls
 * downloadZip, which writes a .tmp file, renames it and unzips it; downloadWithProgress runs
 * downloadZip under a cancellable progress dialog. The cancelled flag links the dialog buttons to
 * the download loop, and the static downloadListener is told when extraction or a download
 * succeeds.
 */
package com.ralnenix.karaoke.phone.util;

import android.content.Context;
import android.database.Cursor;
import android.os.Looper;
import android.text.TextUtils;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.util.BaseAsyncTask;
import com.ralnenix.karaoke.util.Toasts;
import com.ralnenix.karaoke.dialog.BaseDialog;
import com.ralnenix.karaoke.dialog.ConfirmDialog;
import com.ralnenix.karaoke.dialog.InputDialog;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.impls.app.emoji.EmojiStorage;
import com.ralnenix.karaoke.impls.app.prefs.RecentStickerStore;
import com.ralnenix.karaoke.impls.db.DbManager;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.impls.model.EmojiInfo;
import com.ralnenix.karaoke.impls.model.EmojiItem;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class EmojiDownloader extends DbManager {

	private com.ralnenix.karaoke.dialog.InputDialog progressDialog;
	/**
	 * This is the id of the fixed entry appended last by getEmojiList; isEmojiSaved and
	 * hasDefaultEmoji test the literal 3 rather than this field.
	 */
	public static int specialId = 3;
	private Context context;
	private AsyncRequest requestHelper;
	DownloadTask downloadTask;
	/**
	 * Declared volatile so that a write from a dialog button is seen by downloadZip's read loop.
	 */
	volatile boolean cancelled = false;
	int mode = 0;
	/**
	 * The field is static, so the last listener set through any instance receives every
	 * completion, including the one from the static unzipAll.
	 */
	public static OnDownLoadListener downloadListener;

	public EmojiDownloader(Context context) {
		super(context);
		this.context = context;

		// A plain file occupying the root path is deleted so that mkdir can create the directory;
		// mkdir creates only the last level of the path.
		File sdcard = new File(EmojiStorage.getRootDir());
		if (sdcard.exists() && !sdcard.isDirectory()) {
			sdcard.delete();
		}
		sdcard.mkdir();
	}

	/**
	 * Extracts every entry into descDir, which must end with a separator because entry names are
	 * appended to it by string concatenation. It returns 0 on success and reports failures as
	 * exceptions. The listener is called only after all entries were written.
	 */
	public static int unzipAll(File zipFile, String descDir)
			throws ZipException, IOException {
		File pathFile = new File(descDir);
		if (pathFile.exists() && !pathFile.isDirectory()) {
			pathFile.delete();
		}
		pathFile.mkdirs();
		ZipFile zip = new ZipFile(zipFile);
		try {
			for (Enumeration entries = zip.entries(); entries.hasMoreElements();) {
				ZipEntry entry = (ZipEntry) entries.nextElement();
				if (entry.isDirectory()) {
					String zipEntryName = descDir + entry.getName();
					// Directory names are converted to ISO-8859-1 bytes and those bytes are read
					// as GB2312, the same conversion resolveFile applies to file paths.
					zipEntryName = new String(zipEntryName.getBytes("8859_1"),
							"GB2312");
					File file = new File(zipEntryName);
					// Rejects a directory entry whose canonical path leaves descDir, such as
					// "../x/".
					if (!isInside(descDir, file)) {
						zip.close();
						throw new IOException("Entry is outside of the target dir: "
								+ entry.getName());
					}
					file.mkdir();
				} else {
					// File names go through getLocalFileName and resolveFile, which creates
					// missing parent folders and throws IllegalArgumentException for a path
					// outside descDir.
					OutputStream os = new BufferedOutputStream(new FileOutputStream(
							resolveFile(descDir, getLocalFileName(entry.getName()))));
					try {
						InputStream is = new BufferedInputStream(
								zip.getInputStream(entry));
						try {
							int readLen = 0;
							byte[] buf = new byte[1024];
							while ((readLen = is.read(buf, 0, 1024)) != -1) {
								os.write(buf, 0, readLen);
							}
						} finally {
							is.close();
						}
					} finally {
						os.close();
					}
				}
			}
		} finally {
			zip.close();
		}
		if (downloadListener != null) {
			downloadListener.onComplete();
		}
		return 0;
	}

	/**
	 * Extracts only the entry whose name equals entryName exactly; when there is none, nothing is
	 * written and 0 is still returned. The output file takes the localized form of the entry name.
	 */
	public static int unzipEntry(File zipFile, String entryName, String descDir)
			throws ZipException, IOException {
		File pathFile = new File(descDir);
		if (pathFile.exists() && !pathFile.isDirectory()) {
			pathFile.delete();
		}
		pathFile.mkdirs();
		ZipFile zip = new ZipFile(zipFile);
		ZipEntry entry = zip.getEntry(entryName);
		if (entry != null) {
			OutputStream os = new BufferedOutputStream(new FileOutputStream(
					resolveFile(descDir, getLocalFileName(entry.getName()))));
			InputStream is = new BufferedInputStream(zip.getInputStream(entry));
			int readLen = 0;
			byte[] buf = new byte[1024];
			while ((readLen = is.read(buf, 0, 1024)) != -1) {
				os.write(buf, 0, readLen);
			}
			is.close();
			os.close();
		}
		zip.close();
		return 0;
	}

	/**
	 * Maps a slash-separated entry name to a File under baseDir without creating the file. When
	 * the name has folders, each segment is re-decoded from ISO-8859-1 to GB2312 and the parent
	 * folders are made; for example "a/1.gif" becomes baseDir/a/1.gif, with baseDir/a created. A
	 * single-segment name is used as is. Both paths throw IllegalArgumentException when isInside
	 * rejects the result.
	 */
	public static File resolveFile(String baseDir, String fileName) {
		String folders[] = fileName.split("/");
		File file = new File(baseDir, fileName);
		if (folders.length > 1) {
			file = new File(baseDir);
			for (int i = 0; i < folders.length - 1; i++) {
				String folder = folders[i];
				// If the re-decode fails, the raw segment is kept.
				try {
					folder = new String(folder.getBytes("8859_1"), "GB2312");
				} catch (Exception e) {
					e.printStackTrace();
				}
				file = new File(file, folder);
			}
			String fname = folders[folders.length - 1];
			try {
				fname = new String(fname.getBytes("8859_1"), "GB2312");
			} catch (Exception e) {
				e.printStackTrace();
			}
			File target = new File(file, fname);
			// The check runs before mkdirs, so no folder is made for an escaping name such as
			// "../../x.gif".
			if (!isInside(baseDir, target)) {
				throw new IllegalArgumentException(
						"Entry is outside of the target dir: " + fileName);
			}
			if (!file.exists()) {
				file.mkdirs();
			}
			return target;
		} else {
			if (!isInside(baseDir, file)) {
				throw new IllegalArgumentException(
						"Entry is outside of the target dir: " + fileName);
			}
			return file;
		}
	}

	/**
	 * Compares canonical paths, so ".." segments and symbolic links are resolved first. The
	 * separator suffix stops a sibling such as "/r/emoji2" from matching the base "/r/emoji". An
	 * IOException counts as outside.
	 */
	private static boolean isInside(String baseDir, File file) {
		try {
			String base = new File(baseDir, ".").getCanonicalPath();
			String path = file.getCanonicalPath();
			String prefix = base.endsWith(File.separator) ? base : base
					+ File.separator;
			return path.equals(base) || path.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Rows are read newest first. Any exception ends the method and returns what was built so far,
	 * which is empty if the query itself failed.
	 */
	public static ArrayList<EmojiInfo> getEmojiList(int userId, Context context) {
		ArrayList<EmojiInfo> list = new ArrayList<EmojiInfo>();
		try {
			Cursor cursor = database
					.rawQuery(
							"select json,addtime from extrasth where type=0 and userid=? order by addtime desc",
							new String[] { String.valueOf(userId) });
			// fixed entries: one before the saved packs, one after them
			EmojiInfo emojiInfo = new EmojiInfo();
			emojiInfo.setId(1024);
			emojiInfo.setNum(1);
			list.add(emojiInfo);
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					String json = cursor.getString(cursor
							.getColumnIndex("json"));
					EmojiInfo info = new EmojiInfo();
					// Each row's json column is parsed into an EmojiInfo. A row that fails to
					// parse ends the scan, so the trailing fixed entry is not added either.
					IJson jobJson = new RequestParams(json);
					info.parseJson(jobJson);
					list.add(info);
				}
			}
			cursor.close();
			EmojiInfo emojiInfo2 = new EmojiInfo();
			emojiInfo2.setId(specialId);
			emojiInfo2.setNum(1);
			list.add(emojiInfo2);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Inserts a pack row only when no entry from getEmojiList has the same id. Because that list
	 * holds the fixed ids 1024 and specialId, those ids are never inserted. After inserting, the
	 * pack zip is extracted unless its id.txt marker already exists; extraction errors are only
	 * printed.
	 */
	public static void saveEmoji(int userId, EmojiInfo emojiInfo,
			Context context) {
		ArrayList<EmojiInfo> list = getEmojiList(userId, context);
		boolean has = false;
		for (EmojiInfo i : list) {
			if (i.getId() == emojiInfo.getId()) {
				has = true;
				break;
			}
		}
		if (!has) {
			database.execSQL(
					"insert into extrasth(userid,type,json,addtime) values(?,0,?,?)",
					new String[] { String.valueOf(userId),
							emojiInfo.toJson().toString(),
							String.valueOf(System.currentTimeMillis()) });

			// An id.txt file in the pack folder marks that the pack was extracted before.
			if (!FileUtils.isFileExists(EmojiStorage.getRootDir()
					+ emojiInfo.getId() + "/" + getLocalFileName("id.txt"))) {
				try {
					unzipAll(new File(EmojiStorage.getRootDir()
							+ getLocalFileName(emojiInfo.getId() + ".zip")),
							EmojiStorage.getRootDir()
									+ emojiInfo.getId() + "/");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Returns true only if the root holds a child named "3". A missing root is created and false
	 * is returned.
	 */
	public static boolean hasDefaultEmoji() {
		String root = EmojiStorage.getRootDir();
		File rootfile = new File(root);
		if (rootfile.exists()) {
			String[] namelist = rootfile.list();
			if (namelist != null && namelist.length > 0) {
				for (int i = 0; i < namelist.length; i++) {
					if ("3".equals(namelist[i])) {
						return true;
					}
				}
			}
		} else {
			rootfile.mkdirs();
		}
		return false;
	}

	public static boolean isEmojiSaved(int id, int userId) {
		// Pack 3 counts as saved for every user without a database lookup.
		if (id == 3) {
			return true;
		}
		if (database != null) {
			try {
				// The transaction is marked successful and ended in finally, so this also happens
				// after an early return from the loop or an exception.
				database.beginTransaction();
				String sql = "select json from extrasth where userid=" + userId
						+ " and type=0";
				Cursor cursor = database.rawQuery(sql, null);
				try {
					if (cursor.getCount() > 0) {
						while (cursor.moveToNext()) {
							String json = cursor.getString(cursor
									.getColumnIndex("json"));
							IJson jobJson = new RequestParams(json);
							// Rows without an "id" key are skipped.
							if (jobJson.has("id")) {
								if (jobJson.getInt("id") == id)
									return true;
							}
						}
					}
				} finally {
					cursor.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					database.setTransactionSuccessful();
					database.endTransaction();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return false;
	}

	/**
	 * A pack is ready only if it is saved for the current user and its localized "<id>.zip"
	 * exists; the extracted folder is not checked.
	 */
	public static boolean isEmojiReady(Context context, int emojiId) {
		int userId = KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId();
		if (isEmojiSaved(emojiId, userId)) {
			return FileUtils.isFileExists(EmojiStorage.getRootDir()
					+ getLocalFileName(emojiId + ".zip"));
		}
		return false;
	}

	public enum DownloadState {
		STATE_SUCESS, STATE_ERROR, STATE_STOP;
	}

	/**
	 * For example, id 7 and index 2 give the root plus "7/" plus the localized "2.gif".
	 */
	public static String getGifPath(int id, int index) {
		return EmojiStorage.getRootDir()
				+ id + "/"
				+ getLocalFileName(index + ".gif");
	}

	public static String getSmallPicPath(int id, int index) {
		return EmojiStorage.getRootDir()
				+ id + "/"
				+ getLocalFileName(index + "_small.png");
	}

	public static String getLocalFileName(String name) {
		return KaraokeFactory.getInstance().getUtilsFactory().getFileNameUtils().getLocalName(name);
	}

	/**
	 * Lists items for the gif entries of the pack's zip by parsing the text before ".gif", so
	 * "12.gif" gives index 12. The paths point to where extraction would place the files; nothing
	 * is extracted. A name that does not parse, such as "a/1.gif", ends the scan through the outer
	 * catch, and the items collected so far are returned.
	 */
	public ArrayList<EmojiItem> getZipEmojiList(int id) {
		ArrayList<EmojiItem> list = new ArrayList<EmojiItem>();
		try {
			ZipFile zip = new ZipFile(EmojiStorage.getRootDir()
					+ getLocalFileName(id + ".zip"));
			try {
				for (Enumeration entries = zip.entries(); entries
						.hasMoreElements();) {
					ZipEntry entry = (ZipEntry) entries.nextElement();
					if (!entry.isDirectory() && entry.getName().endsWith(".gif")) {
						EmojiItem item = new EmojiItem();
						item.setPackId(id);
						int index = Integer.parseInt(entry.getName().replace(".gif",
								""));
						item.setIndex(index);
						item.setGifPath(getGifPath(item.getPackId(), item.getIndex()));
						item.setSmallPicPath(getSmallPicPath(item.getPackId(), item.getIndex()));
						list.add(item);
					}
				}
			} finally {
				zip.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	public void downloadEmojiFiles(EmojiItem item) {

		// Pulls only this item's gif and small png out of the pack zip into the pack folder.
		try {
			unzipEntry(new File(EmojiStorage.getRootDir()
					+ getLocalFileName(item.getPackId()
							+ ".zip")), item.getIndex()
					+ ".gif", EmojiStorage.getRootDir()
					+ item.getPackId() + "/");
			unzipEntry(new File(EmojiStorage.getRootDir()
					+ getLocalFileName(item.getPackId()
							+ ".zip")), item.getIndex()
					+ "_small.png", EmojiStorage.getRootDir()
					+ item.getPackId() + "/");
		} catch (FileNotFoundException e) {
			// A FileNotFoundException from either extraction starts a server download of the whole
			// pack instead.
			EmojiInfo emojiInfo = new EmojiInfo();
			emojiInfo.setId(item.getPackId());
			downloadEmojiPack(emojiInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Asks the server for the pack's download URL, sending the pack id as a parameter. The parser
	 * runs inside the request task and calls downloadZip directly, so the zip is downloaded before
	 * onResult runs. The parser turns the outcome into "success", "cancel" or "error", or into the
	 * server's text or a network message when result is not 1.
	 */
	public void downloadEmojiPack(final EmojiInfo info) {
		requestHelper = new AsyncRequest(context);
		requestHelper.setStartListener(new AsyncRequest.StartListener() {
			@Override
			public void onStart() {

			}
		});
		requestHelper.setResponseParser(new AsyncRequest.ResponseParser() {
			@Override
			public String parseResponse(String result, String error) {

				RequestParams obj = new RequestParams(result);
				if (obj.getInt("result") == 1) {
					// If the pack is already saved and its zip is present, nothing is downloaded.
					boolean isReady = isEmojiReady(null, info.getId());
					if (isReady) {
						return "success";
					} else {
						info.setUrl(obj.getString("url"));
						DownloadState res = downloadZip(info);
						if (res == DownloadState.STATE_STOP) {
							return "cancel";
						} else if (res == DownloadState.STATE_ERROR) {
							return "error";
						} else {
							return "success";
						}
					}
				} else {
					// Messages are chosen in this order: the server's text, then the error
					// argument, then the generic network string.
					if (TextUtils.isEmpty(obj.getString("text"))) {
						return TextUtils.isEmpty(error) ? ResourceUtil
								.getString(R.string.the_network_isno_available) : error;
					} else {
						return obj.getString("text");
					}
				}
			}
		});

		requestHelper.setResultListener(new AsyncRequest.ResultListener() {
			@Override
			public void onResult(String context) {
				// Only "success" reaches the listener; after a fresh download it is called both
				// here and from unzipAll.
				if ("success".equals(context)) {
					if (null != downloadListener) {
						downloadListener.onComplete();
					}

				} else if ("error".equals(context)) {

				}
			}
		});

		RequestParams requestParams = new RequestParams();
		requestParams.put("id", info.getId());
		// This is request type 0, and sendRequest passes the flag as false.
		requestHelper.sendRequest(0, "/tian/gift/downEmoji.action", requestParams);
	}

	/**
	 * Stores mode on the instance, then starts a task that shows the dialog and runs downloadZip.
	 */
	public void downloadWithProgress(EmojiInfo info, int mode) {
		this.mode = mode;
		downloadTask = new DownloadTask();
		downloadTask.execute(new EmojiInfo[] { info });
	}

	class DownloadTask
			extends
			BaseAsyncTask<EmojiInfo, Integer, Integer> {

		private int timeout = Integer.MAX_VALUE;
		/**
		 * The message is read from context when the task is built. doInBackground clears it on
		 * failure, so onPostExecute shows it only after a full download.
		 */
		private String successMessage = context
				.getString(R.string.emojizdy_download_suc);

		public DownloadTask() {
			super();
		}

		/**
		 * Returns 1 for STATE_SUCESS, 0 for STATE_STOP and -1 for STATE_ERROR.
		 */
		@Override
		protected Integer doInBackground(
				EmojiInfo... ids) {
			Looper.prepare();
			EmojiInfo info = ids[0];
			// The flag is reset before downloading, so a click from an earlier dialog does not
			// stop this download.
			cancelled = false;
			DownloadState res = downloadZip(info);
			if (res != DownloadState.STATE_SUCESS) {
				successMessage = null;
				return res == DownloadState.STATE_ERROR ? -1 : 0;
			}
			return 1;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Assigning the field here lets downloadZip set the bar's maximum and progress on this
			// dialog.
			progressDialog = new InputDialog(context);
			progressDialog.setButtonTexts(new String[] { ResourceUtil
					.getString(R.string.ty_qx) });

			// Both buttons only set cancelled. The read loop notices the flag before its next
			// chunk, and downloadZip then deletes the .tmp file and returns STATE_STOP.
			progressDialog.setButtonListener(new ConfirmDialog.ButtonClickListener() {

				@Override
				public void onLeftClicked(IUIViewBase dialog) {
					cancelled = true;
				}

				@Override
				public void onRightClicked(IUIViewBase dialog) {
					cancelled = true;
					return;
				}
			});
			progressDialog.show();
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (result == -1) {
				Toasts.showToast(context, context.getResources().getString(
						R.string.network_eror));
			} else if (result == -2) {
				AppHelper.showSdcardError(context);
			}
			// On success the button text is switched and the success hint is shown; the dialog is
			// left open.
			if (successMessage != null) {
				progressDialog.setButtonTexts(new String[] { ResourceUtil
						.getString(R.string.ty_qd) });
				progressDialog.setHintText(successMessage);
			}
		}

	}

	/**
	 * Downloads info.getUrl() into "<id>.zip.tmp" and renames it to the zip only when the whole
	 * body arrived. Progress is written to progressDialog when it exists.
	 */
	public DownloadState downloadZip(EmojiInfo info) {
		// Resetting the flag here discards any cancel set before the call.
		cancelled = false;
		DownloadState state = DownloadState.STATE_ERROR;
		try {
			URL url = new URL(info.getUrl());
			HttpURLConnection urlConn = (HttpURLConnection) url
					.openConnection();
			urlConn.setConnectTimeout(30000);
			urlConn.setReadTimeout(30000);
			// The length is -1 when the server sends none; downCount can then never equal it, so
			// the rename branch is skipped.
			int total = urlConn.getContentLength();
			if (progressDialog != null) {
				progressDialog.getInputView().setMax(total);
			}
			InputStream is = urlConn.getInputStream();
			File file = new File(
					EmojiStorage.getRootDir()
							+ getLocalFileName(info.getId() + ".zip")
							+ ".tmp");
			OutputStream os = new FileOutputStream(file);
			long downCount = 0;
			try {
				int readLen = 0;
				byte[] buf = new byte[1024];
				// The flag is checked before each read, so a cancel takes effect within one
				// 1024-byte chunk.
				while (!cancelled && (readLen = is.read(buf, 0, 1024)) != -1) {
					downCount += readLen;
					os.write(buf, 0, readLen);
					if (progressDialog != null) {
						progressDialog.getInputView().setProgress((int)downCount);
					}
				}
				os.flush();
				os.close();
				// Example: with a total of 5000 and a cancel after 3072 bytes, 3072 ≠ 5000 and
				// cancelled is set, so the .tmp file is deleted and STATE_STOP is returned. If the
				// last chunk arrived before the cancel, downCount equals total, the rename is
				// skipped, and the result stays STATE_ERROR.
				if (downCount == total) {
					if (!cancelled && file.renameTo(new File(EmojiStorage.getRootDir()
								+ getLocalFileName(info.getId() + ".zip")))) {
						// unzipAll, reached through this call, notifies downloadListener. A failed
						// rename leaves STATE_ERROR.
						unzipEmojiPack(info);
						state = DownloadState.STATE_SUCESS;
					}
				} else if (cancelled) {
					if (file.exists()) {
						file.delete();
					}
					state = DownloadState.STATE_STOP;
				}
			} catch (Exception e) {
				// Any failure while reading or renaming deletes the partial .tmp file and keeps
				// STATE_ERROR.
				if (file.exists()) {
					file.delete();
				}
			} finally {
				try {
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				urlConn.disconnect();
			}
		} catch (Exception e) {
			// Failures that happen before the streams open, such as a malformed URL or a refused
			// connection, land here. The .tmp path is rebuilt because the inner variable is out of
			// scope.
			e.printStackTrace();
			File file = new File(
					EmojiStorage.getRootDir()
							+ getLocalFileName(info.getId() + ".zip")
							+ ".tmp");
			if (file.exists()) {
				file.delete();
			}
		}
		return state;
	}

	/**
	 * Returns false when logged out. Otherwise it returns true once getEmojiList gets past its
	 * query, because that method adds a fixed entry ahead of any saved pack.
	 */
	public boolean hasEmojiList(Context context) {
		if (!KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLoggedIn()) {
			return false;
		}
		ArrayList<EmojiInfo> list = getEmojiList(KaraokeFactory.getInstance()
				.getLoginFactory().getLoginManager().getUserId(), context);
		return list != null && list.size() > 0;
	}

	/**
	 * Turns a comma-separated list of "packId:index" pairs into items. Only the first 24 pairs are
	 * kept; when text is trimmed, the trimmed text is also saved through RecentStickerStore for
	 * the current user.
	 */
	public ArrayList<EmojiItem> parseEmojiList(String text) {
		String[] emojiIds = text.split(","); // id:index
		if (emojiIds.length > 24) {
			// cut the text right before the 25th entry
			int end = 0;
			// end counts each kept pair plus its comma, so 24 pairs of "3:1" give 24 × 4 = 96. The
			// substring therefore ends with a comma, which split drops.
			for (int k = 0; k < 24; k++) {
				end += emojiIds[k].length() + 1;
			}
			String simple = text.substring(0, end);
			if (!TextUtils.isEmpty(simple)) {
				RecentStickerStore.saveRecent(context, simple, KaraokeFactory.getInstance()
						.getLoginFactory().getLoginManager().getUserId() + "");
				emojiIds = simple.split(",");
			}
		}
		ArrayList<EmojiItem> list = new ArrayList<EmojiItem>();
		if (emojiIds.length > 0) {
			for (int i = 0; i < emojiIds.length; i++) {
				String emoji = emojiIds[i];
				String[] emojiArray = emoji.split(":");
				try {
					ZipFile zip = new ZipFile(EmojiStorage.getRootDir()
							+ getLocalFileName(emojiArray[0] + ".zip"));
					try {
						// Only the zip's first entry is tested; when it is a gif, the item's index
						// comes from the text, not from the zip. A missing or empty zip, or a pair
						// without ":", throws, and that pair is skipped.
						ZipEntry entry = (ZipEntry) zip.entries().nextElement();
						if (!entry.isDirectory()
								&& entry.getName().endsWith(".gif")) {
							EmojiItem item = new EmojiItem();
							item.setPackId(Integer.valueOf(emojiArray[0]));
							item.setIndex(Integer.valueOf(emojiArray[1]));
							item.setGifPath(getGifPath(item.getPackId(), item.getIndex()));
							item.setSmallPicPath(getSmallPicPath(item.getPackId(), item.getIndex()));
							list.add(item);
						}
					} finally {
						zip.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return list;
	}

	/**
	 * Extracts the whole pack into its "<id>/" folder. A FileNotFoundException starts
	 * downloadEmojiPack, which may download and extract the pack again.
	 */
	public void unzipEmojiPack(final EmojiInfo info) {
		try {
			unzipAll(new File(EmojiStorage.getRootDir()
					+ getLocalFileName(info.getId() + ".zip")),
					EmojiStorage.getRootDir()
							+ info.getId() + "/");
		} catch (FileNotFoundException e) {
			downloadEmojiPack(info);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets the static listener, replacing one set through any other instance.
	 */
	public void setOnDownLoadEmojiCommplete(OnDownLoadListener listener) {
		downloadListener = listener;
	}

	public interface OnDownLoadListener {
		void onComplete();
	}
}
