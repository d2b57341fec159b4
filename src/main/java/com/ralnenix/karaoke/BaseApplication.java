/*
 * Keeps the running application in a static field so getAppContext can return its context from
 * anywhere once onCreate has run.
 */
package com.ralnenix.karaoke;

import android.content.Context;

import com.mob.MobApplication;

public class BaseApplication extends MobApplication {
	private static BaseApplication instance;

	public static Context getAppContext() {
		return instance.getApplicationContext();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}
}
