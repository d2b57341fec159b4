package com.ralnenix.libs;

import com.ralnenix.libs.jvm.RalnenixReverb;

import android.content.Context;

public class AudioReverb {
	public static void destroy(long mReverbModule) { RalnenixReverb.destroy(mReverbModule); }
	public static int process(byte[] out,byte[] out1,int size, long mReverbModule) { return RalnenixReverb.process(out, out1, size, mReverbModule); }
	public static void setEffectCustomPhone(int effect, int[] gains, int[] value,long mReverbModule) { RalnenixReverb.setEffectCustomPhone(effect, gains, value, mReverbModule); }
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
	public static long init(Context c,int channel,int dataLen) { return RalnenixReverb.init(channel, dataLen); }//return mReverbModule;
	// libRalnenixReverb.so is not in this project: the methods above hand on to its Java replacement,
	// com.ralnenix.libs.jvm.RalnenixReverb, and no library is loaded.
}
