package com.ralnenix.libs;

import android.content.Context;

/**
 * All calls are static and native, so they share one device state. isCanPlay and getPostion return
 * the codes listed in their notes.
 */
public class Device {
	public static void mmap(Context c) { }
	public static void play() { }
	public static void open(Context c) { }
	public static void stop() { }
	public static void close() { }
	public static int ioctl(int cmd) { return -1; }
	public static int read(byte[] data) { return -1; }
	public static int write(byte[] data) { return -1; }
	/**
	 * 1：已插入耳机，2：非耳机，3有问题
	 */
	public static int isCanPlay() { return 3; }
	/**
	 * -1 暂停0开始录音1开始播放2停止录音3录音播放暂停4停止播放5播放暂停6停止播放
	 */
	public static int getPostion() { return 6; }
	
	public static int volumeChange(int typeId,int rate) { return -1; }
	public static int setEffect(int effect) { return -1; }
	public static int startRecording() { return -1; }
	// libRalnenixLenovoListener.so (the Lenovo karaoke device) is not in this project: the methods
	// above are a plain stand-in of a device that is not there (isCanPlay 3, a problem; getPostion
	// 6, stopped; reads and writes -1), and no library is loaded.
}
