package com.ralnenix.libs;

import android.content.Context;

/**
 * All calls are static and native, so they share one device state. isCanPlay and getPostion return
 * the codes listed in their notes.
 */
public class Device {
	public native static void mmap(Context c);
	public native static void play();
	public native static void open(Context c);
	public native static void stop();
	public native static void close();
	public native static int ioctl(int cmd);
	public native static int read(byte[] data);
	public native static int write(byte[] data);
	/**
	 * 1：已插入耳机，2：非耳机，3有问题
	 */
	public native static int isCanPlay();
	/**
	 * -1 暂停0开始录音1开始播放2停止录音3录音播放暂停4停止播放5播放暂停6停止播放
	 */
	public native static int getPostion();
	
	public native static int volumeChange(int typeId,int rate);
	public native static int setEffect(int effect);
	public native static int startRecording();
	static {
		System.loadLibrary("RalnenixLenovoListener") ;
	}
}
