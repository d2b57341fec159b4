/*
 * Declares the factory for helper objects: init takes an Android Context, and one no-argument
 * getter each returns the MD5, input, device, date, common, shared-preferences and file-name
 * utilities.
 */
package com.ralnenix.karaoke.interfaces.factory;

import android.content.Context;

import com.ralnenix.karaoke.interfaces.utils.ICommonUtils;
import com.ralnenix.karaoke.interfaces.utils.IDateUtils;
import com.ralnenix.karaoke.interfaces.utils.IFileNameUtils;
import com.ralnenix.karaoke.interfaces.utils.IDeviceUtils;
import com.ralnenix.karaoke.interfaces.utils.IInputUtils;
import com.ralnenix.karaoke.interfaces.utils.IMd5Utils;
import com.ralnenix.karaoke.interfaces.utils.ISharedPreferencesUtils;

/**
 * 数据工具对象池
 * 
 * 
 * 
 */
public interface IUtilsFactory {

	/**
	 * The Context passed here is the only input this factory's methods receive.
	 */
	public void init(Context context);

	public IMd5Utils getMd5Utils();

	public IInputUtils getInputUtils();

	public IDeviceUtils getDeviceUtils();

	public IDateUtils getDateUtils();

	public ICommonUtils getCommonUtils();

	public ISharedPreferencesUtils getSharedPreferencesUtils();

	public IFileNameUtils getFileNameUtils();
}
