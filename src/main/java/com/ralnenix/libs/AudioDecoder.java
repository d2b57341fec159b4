package com.ralnenix.libs;

import android.content.Context;

public class AudioDecoder {
    /**
     * The returned handle is passed to decode, seek, stop and finally release.
     */
    public native static long init(Context c,String url,int[]result);
    public native static void decode(long handle,AACDecoderListener listener);
    public native static void stop(long handle);
    /**
     * msec is a position in milliseconds. The long result comes from native code.
     */
    public native static long seek(long handle,long msec);
    /**
     * 释放decoder
     */
    public native static void release(long handle);
	static {
		System.loadLibrary("RalnenixAudiocodec") ;
	}
}
