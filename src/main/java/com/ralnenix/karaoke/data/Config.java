/*
 * Holds startup settings that KaraokeFactory.init copies into global switches, storage paths and
 * screen size. Values are collected on Builder, and build fills blank ones with defaults. The
 * private constructor then copies them into package-private fields, all final except logEnabled.
 * Building a Config also sets Switches.logEnabled right away, before init runs.
 */
package com.ralnenix.karaoke.data;

import com.ralnenix.karaoke.config.Switches;

public class Config {

	boolean logEnabled = false;
	//是否测试模式
	final boolean testMode;
	//是否静默安装
	final boolean silentInstall;
	final boolean keepAlive;
	final boolean useExternalStorage;
	final int rotation;
	//设备类型
	final String platform;
	//云控地址
	final String serverUrl;
	//自己app文件目录
	final String appFolder;
	//录音文件夹
	final String recordFolder;
	//音乐文件夹
	final String musicFolder;
	final String brand;
	final boolean useParentRoot;
	final int height;

	final int width;
	final int maxHeight;


	/**
	 * Only Builder.build can call this. The last line writes the log flag into the global
	 * Switches, so building a Config changes logging for the whole process even if init is never
	 * called.
	 */
	private Config(Builder builder) {

		height = builder.height;
		brand = builder.brand;
		musicFolder = builder.musicFolder;
		recordFolder = builder.recordFolder;
		appFolder = builder.appFolder;
		platform=builder.platform;
		serverUrl=builder.serverUrl;
		testMode = builder.testMode;
		silentInstall = builder.silentInstall;
		logEnabled = builder.logEnabled;
		keepAlive = builder.keepAlive;
		useExternalStorage = builder.useExternalStorage;
		useParentRoot = builder.useParentRoot;
		rotation = builder.rotation;
		width = builder.width;
		maxHeight = builder.maxHeight;
		Switches.logEnabled = builder.logEnabled;

	}


	/**
	 * Fields left unset keep the values given here: width 640, maxHeight 480, external storage on
	 * and parent root off. height and the string fields stay blank until applyDefaults fills them.
	 */
	public static class Builder {
		private boolean logEnabled = false;
		private boolean testMode;
		private boolean silentInstall;
		private String platform;
		private boolean keepAlive;
		private String recordFolder;
		private String musicFolder;
		private String appFolder;
		private int rotation;
		private boolean useExternalStorage = true;
		private int width = 640;
		private int maxHeight = 480;
		private boolean useParentRoot = false;

		private int height;
		private String brand;
		private String serverUrl;


		/**
		 * Replaces a zero height with 1080, and a null or whitespace-only brand, music folder,
		 * record folder, platform or server URL with fixed values. For example, setBrand("  ")
		 * ends up as "Vocalbox". A negative height is kept, appFolder gets no default and can stay
		 * null, and width, maxHeight and rotation are not touched.
		 */
		private void applyDefaults() {
			if(height==0){
				height=1080;
			}
			if (brand == null || brand.trim().equals("")) {
				brand = "Vocalbox";
			}
			if (musicFolder == null || musicFolder.trim().equals("")) {
				musicFolder = ".music";
			}
			if (recordFolder == null || recordFolder.trim().equals("")) {
				recordFolder = "record";
			}
			if (platform == null || platform.trim().equals("")) {
				platform = "Android";
			}
			if(serverUrl==null||serverUrl.trim().equals("")){
				serverUrl = "http://mob.vocalbox.example";
			}



		}

		public Builder setWidth(int width) {
			this.width = width;
			return this;
		}

		public Builder setServerUrl(String serverUrl) {
			this.serverUrl = serverUrl;
			return this;
		}


		public Builder setTestMode(boolean testMode) {
			this.testMode = testMode;
			return this;
		}


		/**
		 * Defaults are written into the builder itself, so a builder reused for a second build
		 * keeps the filled-in values.
		 */
		public Config build() {

			applyDefaults();

			return new Config(this);
		}

		public Builder setMaxHeight(int maxHeight) {
			this.maxHeight = maxHeight;
			return this;
		}

		public Builder setBrand(String brand) {
			this.brand = brand;
			return this;
		}

		public Builder setSilentInstall(boolean silentInstall) {
			this.silentInstall = silentInstall;
			return this;
		}


		public Builder setMusicFolder(String musicFolder) {
			this.musicFolder = musicFolder;
			return this;
		}

		public Builder setLogEnabled(boolean logEnabled) {
			this.logEnabled = logEnabled;
			return this;
		}


		public Builder setRecordFolder(String recordFolder) {
			this.recordFolder = recordFolder;
			return this;
		}

		public Builder setKeepAlive(boolean keepAlive) {
			this.keepAlive = keepAlive;
			return this;
		}

		public Builder setAppFolder(String appFolder) {
			this.appFolder = appFolder;
			return this;
		}


		public Builder setUseExternalStorage(boolean useExternalStorage) {
			this.useExternalStorage = useExternalStorage;
			return this;
		}



		public Builder setPlatform(String platform) {
			this.platform = platform;
			return this;
		}



	}


}
