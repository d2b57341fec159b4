package com.ralnenix.libs;

import android.content.Context;

public class Mp3Decoder {
    /**
     * init returns a native handle for decode, stop and release. result is an output array.
     */
    public native static long init(Context c,String url,int[]result);
    public native static void decode(long handle,AACDecoderListener listener);
    public native static void stop(long handle);
    public native static void release(long handle);
	static {
		System.loadLibrary("AudiocnMP3codec") ;
	}		
}
