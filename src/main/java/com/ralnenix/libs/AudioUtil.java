package com.ralnenix.libs;

/**
 * Static native helpers that work on caller-owned byte buffers. The library loads on first use of
 * the class.
 */
public class AudioUtil {
	public static native void merge(byte[] out,byte[] out1,int size);
	public static native void mergeMonoStereo(byte[] out,byte[] out1,int size);
	public static native void volumeChange(byte[] out,int size,int rate);
	public static native void volumeChange2(byte[] out,int size,int rate);
	public static native void volumegain(byte[] out,byte[] out1,int size,float gain);
	public static native void stereoMono(byte[] out,byte[] out1,int size,int gain);
	static {
		System.loadLibrary("RalnenixAudioUtil") ;
	}		
}
