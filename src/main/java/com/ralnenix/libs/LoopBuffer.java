package com.ralnenix.libs;

import com.ralnenix.libs.jvm.Audiocnloop;

public class LoopBuffer {
	/**
	 * Returns a handle sized by size. Per its note, retain bumps a reference count on that handle.
	 */
	public static long init(int size) { return Audiocnloop.init(size); }
	public static int outsideWrite(int size,long handle) { return Audiocnloop.outsideWrite(size, handle); }
	public static int outsideRead(int size,long handle) { return Audiocnloop.outsideRead(size, handle); }
	public static void  setOutsideBuffer(byte[] buf,long handle) { Audiocnloop.setOutsideBuffer(buf, handle); }
	public static int put(byte[] out,int size,long handle) { return Audiocnloop.put(out, size, handle); }
	public static int read(byte[] buf,int size,long handle) { return Audiocnloop.read(buf, size, handle); }
	public static int stepRead(int step,long handle) { return Audiocnloop.stepRead(step, handle); }
	public static int avail(long handle) { return Audiocnloop.avail(handle); }
	public static void release(long handle) { Audiocnloop.release(handle); }
	/**
	 * 引用计数器加1
	 */
	public static int retain(long handle) { return Audiocnloop.retain(handle); }
	// libAudiocnloop.so is not in this project: the methods above hand on to its Java replacement,
	// com.ralnenix.libs.jvm.Audiocnloop, and no library is loaded.
	
}
