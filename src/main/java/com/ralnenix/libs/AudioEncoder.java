package com.ralnenix.libs;

import com.ralnenix.libs.jvm.RalnenixAudiocodec;

import android.content.Context;

public class AudioEncoder {
    /**
     * The returned handle reads inputUrl, writes outputUrl, and is passed to code, stop and
     * release.
     */
    public static long init(Context c,String inputUrl,String outputUrl) { return RalnenixAudiocodec.initEncoder(inputUrl, outputUrl); }
    public static void code(long handle, AACDecoderListener listener) { RalnenixAudiocodec.code(handle, listener); }
    public static void stop(long handle) { RalnenixAudiocodec.stop(handle); }
    /**
     * 释放encoder
     */
    public static void release(long handle) { RalnenixAudiocodec.release(handle); }
	// libRalnenixAudiocodec.so is not in this project: the methods above hand on to its Java replacement,
	// com.ralnenix.libs.jvm.RalnenixAudiocodec, and no library is loaded.
}
