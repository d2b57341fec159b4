package com.ralnenix.libs;

import com.ralnenix.jni.vendor.KaraokeDevice;

/**
 * Function:华为调整
 *
 */
public class HuaweiSetBack {
	/**
	 * Unlike the other wrappers, these natives are instance methods on an object of this class,
	 * backed by libkaraoke.
	 */
	public void start() { device.startPlay(); }
	public int stop() { device.stopPlay(); return 0; }
	/**
	 * Each get/put takes a caller array and a len. The int result comes from native code.
	 */
	public int getMicBuffer(byte [] obuffer,int len) { return device.read(0, obuffer, len); }
	public int getMusicBuffer(byte []  obuffer,int len) { return device.read(1, obuffer, len); }
	public int getMixBuffer(byte [] obuffer,int len) { return device.read(2, obuffer, len); }
	public int getMixBuffer2(byte [] obuffer,int len) { return device.read(2, obuffer, len); }
	public int putAccompany(byte [] ibuffer,int len) { return device.putAccompany(ibuffer, len); }
	public void initClass() { }
	public int setPause(int pause) { device.setPause(pause != 0); return 0; }
	public void syncAv(int pause) { }
	public void setEffec(int Effec) { }
	/**
	 * 
	 * @param value
	 * 混音设置
				0：initial，清除所有音效
				1：录音停，伴奏和伴唱都播放，并挟持录音和伴唱进行混音
				2：录音和伴唱都停，伴奏单独播放，不混伴唱
	 */
	public void  setMixerPath(int value) { }
	/**
	 * Int value returned by native code.
	 */
	public int getPlaySamplerNumber() { return device.getPlaySamplerNumber(); }
	/**
	 * 音软部分调用
	 * @param type  0 输入音量 1：麦克风音量2：参考音量
	 * @param volume  音量大小
	 * 内部使用SL_USE_QDSP_LIB宏 值为1 则属于高通QDSP_AUDIO
	 */
	public void setVolume(int type,int volume) { }
	public void setPitch(int value) { }//0 25 50
	public void initPlay() { }
	public void setRecording(int type) { }//0:开始录音 1:停止录音
	public void setEffectCustomPhone( int effect, int[] gains, int[] value) { }
	// libkaraoke.so (Huawei's karaoke hardware) is not in this project: the methods above drive a
	// plain stand-in of the device, com.ralnenix.jni.vendor.KaraokeDevice, and no library is loaded.
	private final KaraokeDevice device = new KaraokeDevice(44100);
}
