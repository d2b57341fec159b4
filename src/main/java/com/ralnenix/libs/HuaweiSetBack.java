package com.ralnenix.libs;

/**
 * Function:华为调整
 *
 */
public class HuaweiSetBack {
	/**
	 * Unlike the other wrappers, these natives are instance methods on an object of this class,
	 * backed by libkaraoke.
	 */
	public native void start();
	public native int stop();
	/**
	 * Each get/put takes a caller array and a len. The int result comes from native code.
	 */
	public native int getMicBuffer(byte [] obuffer,int len);
	public native int getMusicBuffer(byte []  obuffer,int len);
	public native int getMixBuffer(byte [] obuffer,int len);
	public native int getMixBuffer2(byte [] obuffer,int len);
	public native int putAccompany(byte [] ibuffer,int len);
	public native void initClass();
	public native int setPause(int pause);
	public native void syncAv(int pause);
	public native void setEffec(int Effec);
	/**
	 * 
	 * @param value
	 * 混音设置
				0：initial，清除所有音效
				1：录音停，伴奏和伴唱都播放，并挟持录音和伴唱进行混音
				2：录音和伴唱都停，伴奏单独播放，不混伴唱
	 */
	public native void  setMixerPath(int value);
	/**
	 * Int value returned by native code.
	 */
	public native int getPlaySamplerNumber();
	/**
	 * 音软部分调用
	 * @param type  0 输入音量 1：麦克风音量2：参考音量
	 * @param volume  音量大小
	 * 内部使用SL_USE_QDSP_LIB宏 值为1 则属于高通QDSP_AUDIO
	 */
	public native void setVolume(int type,int volume);
	public native void setPitch(int value);//0 25 50
	public native void initPlay();
	public native void setRecording(int type);//0:开始录音 1:停止录音
	public native void setEffectCustomPhone( int effect, int[] gains, int[] value);
	static {
		System.loadLibrary("karaoke") ;
	}
}
