package com.ralnenix.libs;

import android.content.Context;

public class AudioReverb {
	public static native void destroy(long mReverbModule);
	public static native int process(byte[] out,byte[] out1,int size, long mReverbModule);
	public static native void setEffectCustomPhone(int effect, int[] gains, int[] value,long mReverbModule);
	/**
	 * Shortcut that always passes effect 0.
	 */
	public static void setEffectCustomPhone( int[] gains, int[] value,long mReverbModule) {
		setEffectCustomPhone(0, gains, value, mReverbModule);
	}
	public static long init(Context c){
		// One channel, dataLen 2. init2 differs only in using two channels.
		return init(c, 1, 2);
	}
	/**
	 * 创建左右通道不同的reverb effect
	 */
	public static long init2(Context c){
		return init(c, 2, 2);
	}
	/**
	 * Returns the module handle that process, setEffectCustomPhone and destroy take.
	 */
	public static native long init(Context c,int channel,int dataLen);//return mReverbModule;
	static {
		System.loadLibrary("RalnenixReverb") ;
	}
}
