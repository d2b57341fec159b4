/*
 * Declares download callbacks for start, update and finish; none of them carries arguments.
 */
package com.ralnenix.karaoke.interfaces.download;

public interface IDownloadManagerListener {
	public void onDownloadStarted();

	public void onDownloadUpdated();

	public void onDownloadFinished();
}
