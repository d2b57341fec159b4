/*
 * Opens a short Umeng analytics session at a random hour of the day, stored under
 * umeng_start_time. checkSchedule is called from outside. It alternates between waiting for that
 * hour window and waiting for a later date, and posts message 1 when the window opens.
 * handleMessage chains messages 1, 2 and 3 on the main thread: start the session, pause it 5
 * seconds later, then a 30-minute follow-up. A pause with no network sets updateFailed, persisted
 * under umeng_update_fail, so the network listener restarts the session via scheduleUpload.
 */
package com.ralnenix.karaoke.umeng;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ralnenix.karaoke.config.Switches;
import com.ralnenix.karaoke.data.UtilsFactory;
import com.ralnenix.karaoke.interfaces.utils.ISharedPreferencesUtils;
import com.ralnenix.karaoke.util.DeviceInfo;
import com.ralnenix.karaoke.util.MainThreadDispatcher;
import com.ralnenix.karaoke.util.NetworkStateMonitor;
import com.ralnenix.log.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class UmengUploadScheduler implements Handler.Callback {

	private static UmengUploadScheduler instance = null;
	
	private Context appContext;

	/**
	 * Hour 0 to 23 when the session may start; nextInt(24) never returns 24.
	 */
	int startHour = -1;
	/**
	 * True while waiting for the hour window, false while waiting for a later date.
	 */
	private boolean pendingStart = true;
	private boolean updateFailed = false;
	/**
	 * yyyyMMdd read as an int, so a later day always compares greater. It is set to today when the
	 * session fires, so the day check rolls over only on a later day.
	 */
	int lastUploadDate = 0;

	private UmengUploadScheduler(Context appContext) {
        this.appContext = appContext.getApplicationContext();

		ISharedPreferencesUtils sharedPreferencesUtils =  UtilsFactory.getInstance().getSharedPreferencesUtils();
		// Read once so the chosen hour survives restarts; -1 means none is stored yet, and a fresh
		// one is saved.
		startHour = sharedPreferencesUtils.getInt("umeng_start_time", -1);
		if (startHour == -1) {
			startHour = randomStartHour();
			sharedPreferencesUtils.putInt("umeng_start_time", startHour);
		}
		updateFailed = sharedPreferencesUtils.getBoolean("umeng_update_fail", false);

		NetworkStateMonitor.getInstance(this.appContext).addListener(new NetworkStateMonitor.NetworkStateListener() {
			@Override
			public void onNetworkStateChanged(boolean isNetworkAvaliable, boolean isWifiNetwork) {
				// Only retries after a failed send; a network change with no failure recorded does
				// nothing.
				if (isNetworkAvaliable && updateFailed) {
					scheduleUpload();
				}
			}
		});
	}

	public static UmengUploadScheduler getInstance(Context ctx){
		if(instance == null){
			synchronized (UmengUploadScheduler.class) {
				if(instance == null) {
					instance = new UmengUploadScheduler(ctx);
				}
			}
		}
		return instance;  
	}
	
	private static String formatNow(String pattern) {
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		Date nowdate = new Date(System.currentTimeMillis());  
		try {
			String nowtime = format.format(nowdate);  
			return nowtime;  
		}catch (Exception e) {
			if (Switches.testMode) {
				Logger.error("returnNowTime excepiton:" + e.getMessage());
			}
		}
		return "";
	}

	private int randomStartHour() {
		return new Random().nextInt(24);
	}

	public void scheduleUpload() {
		MainThreadDispatcher.cancelPendingMessages();
		MainThreadDispatcher.postMessage(1, this);
	}

	public void checkSchedule() {
		ISharedPreferencesUtils sharedPreferencesUtils =  UtilsFactory.getInstance().getSharedPreferencesUtils();
		if (!pendingStart) {
			int nowDate = Integer.parseInt(formatNow("yyyyMMdd"));
			if (nowDate > lastUploadDate) {
				lastUploadDate = nowDate;
				sharedPreferencesUtils.putInt("umengtime", lastUploadDate);

				pendingStart = true;
				updateFailed = false;
				sharedPreferencesUtils.putBoolean("umeng_update_fail", updateFailed);
			}
		} else {
			int nowHour = Integer.parseInt(formatNow("HH"));
			// With startHour 5, checks at 05:xx and 06:xx fire; with 23, only 23:xx fires, as HH
			// stops at 23.
			if (nowHour >= startHour && nowHour <= startHour + 1) {
				pendingStart = false;
				lastUploadDate = Integer.parseInt(formatNow("yyyyMMdd"));
				// The next window's hour is drawn and saved as soon as this one fires.
				startHour = randomStartHour();
				sharedPreferencesUtils.putInt("umeng_start_time", startHour);

				MainThreadDispatcher.postMessage(1, this);
			}
		}
	}

	@Override
	public boolean handleMessage(Message message) {
		if (message.what == 1) {
			UmengAnalytics.init(appContext);
			UmengAnalytics.resumeSession(appContext);
            MainThreadDispatcher.postMessageDelayed(2, 5 * 1000, this);
        } else if (message.what == 2) {
			UmengAnalytics.pauseSession(appContext);
			// updateFailed follows network availability at pause time: true when offline, which
			// arms the network listener's retry.
			if (DeviceInfo.isNetworkAvailable(appContext)) {
				//follow up 30 minutes later
				MainThreadDispatcher.postMessageDelayed(3, 30 * 60 * 1000, this);
				updateFailed = false;
				UtilsFactory.getInstance().getSharedPreferencesUtils().putBoolean("umeng_update_fail", updateFailed);
			} else {
				updateFailed = true;
				UtilsFactory.getInstance().getSharedPreferencesUtils().putBoolean("umeng_update_fail", updateFailed);
			}
		} else if (message.what == 3) {
			// processKilled is set only by UmengAnalytics.onProcessKill.
			if (UmengAnalytics.processKilled) {
				UmengAnalytics.onProcessKill(appContext);
			}
		}
		return false;
	}
}
