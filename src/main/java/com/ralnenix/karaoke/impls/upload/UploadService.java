/*
 * Android service that registers itself with NetworkStateMonitor for network-state callbacks
 * between onCreate and onDestroy, and hands an UploadBinder to clients that bind to it.
 */
package com.ralnenix.karaoke.impls.upload;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.ralnenix.karaoke.interfaces.upload.IUploadService;
import com.ralnenix.karaoke.util.NetworkStateMonitor;

public class UploadService extends Service implements
		NetworkStateMonitor.NetworkStateListener, IUploadService {

	@Override
	public IBinder onBind(Intent intent) {
		return new UploadBinder();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Paired with removeListener in onDestroy, which looks up the monitor in the same way, so
		// the service stops receiving callbacks once it is destroyed.
		NetworkStateMonitor.getInstance(getApplicationContext()).addListener(
				this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		NetworkStateMonitor.getInstance(getApplicationContext()).removeListener(
				this);
	}

	@Override
	public void onNetworkStateChanged(boolean status, boolean isWifi) {
	}

	public class UploadBinder extends Binder {
	}

}
