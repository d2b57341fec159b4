package com.ralnenix.karaoke.interfaces.download;

import com.ralnenix.karaoke.interfaces.model.IMvLibSongModel;

import java.util.ArrayList;

public interface IDownloadManager {

	/**
	 * Looks up a song by index, and the valid range of i is left to the implementation.
	 */
	public IMvLibSongModel getSongAt(int i);

	public static interface DownloadAFileListener {

	}


	public ArrayList<IMvLibSongModel> getDownloadedSongs();

	/**
	 * Listeners added here receive start, update and finish callbacks.
	 */
	public void addListener2(IDownloadManagerListener downloadManagerListener);

	public void removeListener2(IDownloadManagerListener downloadManagerListener);

	void startDownload(IMvLibSongModel songModel);

	void pauseDownload(IMvLibSongModel songModel);

	public boolean isDownloaded(IMvLibSongModel SongModel);

	/**
	 * Reads the song's download status and type from the download records into the model.
	 */
	void removeDownload(IMvLibSongModel songModel);

	/**
	 * Deletes the song from the downloads, with its files and its record.
	 */
	void deleteSong(IMvLibSongModel songModel);

}
