package com.ralnenix.libs;

import com.ralnenix.libs.jvm.Audioresample;

import android.content.Context;

public class PcmSample {
	/**
	 * Returns an int streamId, not a long handle. doSample and release take that id.
	 */
	public static int init(Context c,int inRate,int inChannel,int outRate,int outChannel) { return Audioresample.init(inRate, inChannel, outRate, outChannel); }
	public static int doSample(byte[] AudioInPtr,byte[] AudioOutPtr,int Len,int streamId) { return Audioresample.doSample(AudioInPtr, AudioOutPtr, Len, streamId); }
	public static void release(int streamId) { Audioresample.release(streamId); }
	// libAudioresample.so is not in this project: the methods above hand on to its Java replacement,
	// com.ralnenix.libs.jvm.Audioresample, and no library is loaded.

}
