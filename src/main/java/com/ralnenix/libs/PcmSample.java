package com.ralnenix.libs;

import android.content.Context;

public class PcmSample {
	/**
	 * Returns an int streamId, not a long handle. doSample and release take that id.
	 */
	public native static int init(Context c,int inRate,int inChannel,int outRate,int outChannel);
	public native static int doSample(byte[] AudioInPtr,byte[] AudioOutPtr,int Len,int streamId);
	public native static void release(int streamId);
	static {
		System.loadLibrary("Audioresample") ;
	}		

}
