/*
 * Stores on/off switches for recording effects in shared preferences, keyed by each EffectType
 * constant's name, and maps stored int codes back to constants. isEffectEnabled picks a per-effect
 * default value to hand to the preference lookup.
 */
package com.ralnenix.karaoke.phone.util;

import com.ralnenix.karaoke.KaraokeApplication;
import com.ralnenix.karaoke.data.KaraokeFactory;

public class EffectManager {

	private static EffectManager instance = null;

	private EffectManager() {
	}

	/**
	 * Creates the single instance lazily; the second null check inside the lock stops two callers
	 * that passed the first check from each creating one.
	 */
	public static EffectManager getInstance() {
		if (instance == null) {
			synchronized (EffectManager.class) {
				if (instance == null) {
					instance = new EffectManager();
				}
			}
		}
		return instance;
	}

	public enum EffectType {

		/**
		 * The codes are not contiguous: 2 and 3 have no constant.
		 */
		autoRecord(0), sanG(1), erFan(4), jiangZao(5), yinXiang(6);

		private EffectType(int type) {
			this.type = type;
		}

		private int type = 0;

		public int getType() {
			return type;
		}

	}

	/**
	 * Unknown codes fall back to autoRecord, so fromType(2) returns autoRecord, the same as
	 * fromType(0).
	 */
	public EffectType fromType(int type) {
		if (type == EffectType.autoRecord.getType()) {
			return EffectType.autoRecord;
		}  else if (type == EffectType.sanG.getType()) {
			return EffectType.sanG;
		} else if (type == EffectType.erFan.getType()) {
			return EffectType.erFan;
		} else if (type == EffectType.jiangZao.getType()) {
			return EffectType.jiangZao;
		} else if (type == EffectType.yinXiang.getType()) {
			return EffectType.yinXiang;
		}
		return EffectType.autoRecord;
	}

	public void setEffectEnabled(EffectManager.EffectType type, boolean enable) {
		// The key is the constant's name, for example "erFan", so renaming a constant leaves its
		// stored value under the old key.
		KaraokeFactory.getInstance().getUtilsFactory().getSharedPreferencesUtils()
				.putBoolean(type.toString(), enable);
	}

	public boolean isEffectEnabled(EffectManager.EffectType type) {
		// erFan and sanG get a default of true. autoRecord gets true only when the device reports
		// both isNceDevice and isGenericDevice. Every other case gets false. These branches only
		// choose the default handed to getBoolean.
		if (type == EffectType.erFan
				|| type == EffectType.sanG
				|| (type == EffectType.autoRecord
						&& com.ralnenix.karaoke.impls.prefs.DeviceUtilsImpl
								.getInstance(
										KaraokeApplication.getAppContext())
								.isNceDevice() && com.ralnenix.karaoke.impls.prefs.DeviceUtilsImpl
						.getInstance(KaraokeApplication.getAppContext())
						.isGenericDevice())) {
			return KaraokeFactory.getInstance().getUtilsFactory().getSharedPreferencesUtils()
					.getBoolean(type.toString(), true);
		}
		return KaraokeFactory.getInstance().getUtilsFactory().getSharedPreferencesUtils()
				.getBoolean(type.toString(), false);
	}

}
