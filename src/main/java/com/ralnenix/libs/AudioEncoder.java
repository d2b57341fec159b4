package com.ralnenix.libs;

import android.content.Context;

public class AudioEncoder {
    /**
     * The returned handle reads inputUrl, writes outputUrl, and is passed to code, stop and
     * release.
     */
    public native static long init(Context c,String inputUrl,String outputUrl);
    public native static void code(long handle, AACDecoderListener listener);
    public native static void stop(long handle);
    /**
     * 释放encoder
     */
    public native static void release(long handle);
	static {
		System.loadLibrary("RalnenixAudiocodec") ;
	}
}
