/*
 * Lazily created single factory that hands out the download manager singleton. getInstance seeds
 * the context from KaraokeApplication.appContext, and init swaps in the application context of its
 * argument.
 */
package com.ralnenix.karaoke.data;

import android.content.Context;

import com.ralnenix.karaoke.KaraokeApplication;
import com.ralnenix.karaoke.impls.download.DownloadManagerImpl;
import com.ralnenix.karaoke.interfaces.download.IDownloadManager;
import com.ralnenix.karaoke.interfaces.factory.IDownloadFactory;

public class DownloadFactory implements IDownloadFactory {
	private Context context;
	private static volatile DownloadFactory instance;
	
	public static IDownloadFactory getInstance() {
		if (null == instance) {
			synchronized (DownloadFactory.class) {
				if (null == instance) {
					DownloadFactory factory = new DownloadFactory();
					factory.context = KaraokeApplication.appContext;
					instance = factory;
				}
			}
		}
		return instance;
	}

	/**
	 * Calls DownloadManagerImpl.getInstance during init, so the manager is set up with this
	 * context here rather than on the first getDownloadManager call.
	 */
	@Override
	public void init(Context context) {
		this.context = context.getApplicationContext();
		DownloadManagerImpl.getInstance(this.context);
	}

	@Override
	public IDownloadManager getDownloadManager() {
		return DownloadManagerImpl.getInstance(this.context);
	}


}
