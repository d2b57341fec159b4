/*
 * Lazily created single factory that returns the app's utility singletons. Most getters ignore the
 * context. getDeviceUtils and getSharedPreferencesUtils pass the stored context, which is
 * KaraokeApplication.appContext until init replaces it with the application context of its
 * argument.
 */
package com.ralnenix.karaoke.data;

import android.content.Context;

import com.ralnenix.karaoke.KaraokeApplication;
import com.ralnenix.karaoke.impls.prefs.DeviceUtilsImpl;
import com.ralnenix.karaoke.impls.prefs.FileNameUtilsImpl;
import com.ralnenix.karaoke.impls.prefs.CommonUtilsImpl;
import com.ralnenix.karaoke.impls.prefs.InputMethodHelper;
import com.ralnenix.karaoke.impls.prefs.Md5UtilsImpl;
import com.ralnenix.karaoke.impls.prefs.PreferenceStore;
import com.ralnenix.karaoke.impls.prefs.PreferenceUtils;
import com.ralnenix.karaoke.interfaces.factory.IUtilsFactory;
import com.ralnenix.karaoke.interfaces.utils.ICommonUtils;
import com.ralnenix.karaoke.interfaces.utils.IDateUtils;
import com.ralnenix.karaoke.interfaces.utils.IFileNameUtils;
import com.ralnenix.karaoke.interfaces.utils.IDeviceUtils;
import com.ralnenix.karaoke.interfaces.utils.IInputUtils;
import com.ralnenix.karaoke.interfaces.utils.IMd5Utils;
import com.ralnenix.karaoke.interfaces.utils.ISharedPreferencesUtils;

public class UtilsFactory implements IUtilsFactory {
    private Context context;
    private static volatile UtilsFactory instance;

    private UtilsFactory() {
    }

    public static IUtilsFactory getInstance() {

        if (null == instance) {
            synchronized (UtilsFactory.class) {
                if (instance == null) {
                    UtilsFactory factory = new UtilsFactory();
                    factory.context = KaraokeApplication.appContext;
                    instance = factory;
                }
            }
        }

        return instance;
    }

    /**
     * A null argument throws NullPointerException here.
     */
    @Override
    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public IMd5Utils getMd5Utils() {
        return Md5UtilsImpl.getInstance();
    }

    @Override
    public IInputUtils getInputUtils() {
        return InputMethodHelper.getInstance();
    }

    @Override
    public IDeviceUtils getDeviceUtils() {
        // Passes the factory's current context, so a call before init passes
        // KaraokeApplication.appContext.
        return DeviceUtilsImpl.getInstance(context);
    }

    @Override
    public IDateUtils getDateUtils() {
        // Date utilities come from the PreferenceStore singleton, not from a separate date class.
        return PreferenceStore.getInstance();
    }

    @Override
    public ICommonUtils getCommonUtils() {
        return CommonUtilsImpl.getInstance();
    }

    @Override
    public ISharedPreferencesUtils getSharedPreferencesUtils() {
        // Like getDeviceUtils, this passes whichever context the factory holds at call time.
        return PreferenceUtils.getInstance(context);
    }

    @Override
    public IFileNameUtils getFileNameUtils() {
        return FileNameUtilsImpl.getInstance();
    }
}
