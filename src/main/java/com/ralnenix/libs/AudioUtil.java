package com.ralnenix.libs;

import com.ralnenix.libs.jvm.RalnenixAudioUtil;

/**
 * Static native helpers that work on caller-owned byte buffers. The library loads on first use of
 * the class.
 */
public class AudioUtil {
	public static void merge(byte[] out,byte[] out1,int size) { RalnenixAudioUtil.merge(out, out1, size); }
	public static void mergeMonoStereo(byte[] out,byte[] out1,int size) { RalnenixAudioUtil.mergeMonoStereo(out, out1, size); }
	public static void volumeChange(byte[] out,int size,int rate) { RalnenixAudioUtil.volumeChange(out, size, rate); }
	public static void volumeChange2(byte[] out,int size,int rate) { RalnenixAudioUtil.volumeChange2(out, size, rate); }
	public static void volumegain(byte[] out,byte[] out1,int size,float gain) { RalnenixAudioUtil.volumegain(out, out1, size, gain); }
	public static void stereoMono(byte[] out,byte[] out1,int size,int gain) { RalnenixAudioUtil.stereoMono(out, out1, size, gain); }
	// libRalnenixAudioUtil.so is not in this project: the methods above hand on to its Java replacement,
	// com.ralnenix.libs.jvm.RalnenixAudioUtil, and no library is loaded.
}
