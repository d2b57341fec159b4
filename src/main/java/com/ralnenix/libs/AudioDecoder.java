package com.ralnenix.libs;

import com.ralnenix.libs.jvm.RalnenixAudiocodec;

import android.content.Context;

public class AudioDecoder {
    /**
     * The returned handle is passed to decode, seek, stop and finally release.
     */
    public static long init(Context c,String url,int[]result) { return RalnenixAudiocodec.initDecoder(url, result); }
    public static void decode(long handle,AACDecoderListener listener) { RalnenixAudiocodec.decode(handle, listener); }
    public static void stop(long handle) { RalnenixAudiocodec.stop(handle); }
    /**
     * msec is a position in milliseconds. The long result comes from native code.
     */
    public static long seek(long handle,long msec) { return RalnenixAudiocodec.seek(handle, msec); }
    /**
     * 释放decoder
     */
    public static void release(long handle) { RalnenixAudiocodec.release(handle); }
	// libRalnenixAudiocodec.so is not in this project: the methods above hand on to its Java replacement,
	// com.ralnenix.libs.jvm.RalnenixAudiocodec, and no library is loaded.
}
