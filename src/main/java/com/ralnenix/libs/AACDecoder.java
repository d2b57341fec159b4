package com.ralnenix.libs;

import com.ralnenix.libs.jvm.RalnenixAudiocodec;

import android.content.Context;

public class AACDecoder {
    /**
     * init returns a native handle for decode, stop and release. result is an output array.
     */
    public static long init(Context c,String url,int[]result) { return RalnenixAudiocodec.initDecoder(url, result); }
    public static void decode(long handle,AACDecoderListener listener) { RalnenixAudiocodec.decode(handle, listener); }
    public static void stop(long handle) { RalnenixAudiocodec.stop(handle); }

    public static void release(long handle) { RalnenixAudiocodec.release(handle); }

	
	// libAudiocnMP4codec.so is not in this project: the methods above hand on to its Java replacement,
	// com.ralnenix.libs.jvm.RalnenixAudiocodec, and no library is loaded.
}
