package com.ralnenix.libs;

public class LoopBuffer {
	/**
	 * Returns a handle sized by size. Per its note, retain bumps a reference count on that handle.
	 */
	public native static long init(int size);
	public native static int outsideWrite(int size,long handle);
	public native static int outsideRead(int size,long handle);
	public native static void  setOutsideBuffer(byte[] buf,long handle);
	public native static int put(byte[] out,int size,long handle);
	public native static int read(byte[] buf,int size,long handle);
	public native static int stepRead(int step,long handle);
	public native static int avail(long handle);
	public native static void release(long handle);
	/**
	 * 引用计数器加1
	 */
	public native static int retain(long handle);
	static {
		System.loadLibrary("Audiocnloop") ;
	}
	
}
